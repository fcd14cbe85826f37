/*
 * Handles the reply to a user-profile request. On result "200" it copies the returned user into a
 * PrivateLetterEntity tagged with the message type given at construction, saves it to the
 * database, and posts two tagged EventBus events for the unread badge and the private-letter list.
 * Any other result code does nothing, and a request error is only logged.
 */
package com.ixnetor.tongcheng.Manager;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.doMain.OtherInformation;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;

import org.simple.eventbus.EventBus;

/** 查看用户信息请求回调 */
 class UserInfoCallback extends ApiCallback{
     final MessageManager manager;
     /**
      * Stored as entity.type; PrivateletterNotificationManager treats 11 as a welcome letter and
      * every other value as a greeting.
      */
     final int messageType;

    UserInfoCallback(MessageManager manager , int messageType) {
        this.manager = manager;
        this.messageType = messageType;
    }

    @Override
    protected void onError(VolleyError error) {
        LogUtils.print("获取用户信息",error.toString());
    }

    protected void handleUserInfo(JsonObject jsonObject) {
        LogUtils.print("获取用户信息",jsonObject.toString());
        // The body is turned back into a string and parsed into OtherInformation, whose result and
        // users fields drive the rest.
        OtherInformation information = AppUtils.fromJson(jsonObject.toString(), OtherInformation.class);
        String result = information.result;
        if ("200".equals(result)) {
            UserInfo user = information.users;
            PrivateLetterEntity entity = new PrivateLetterEntity();
            entity.avatar = user.avatar;
            entity.user_id = user.user_id;
            entity.nickname = user.nickname;
            entity.setUnReaded(false);
            entity.age = user.age;
            entity.local = user.userlocal;
            entity.shengao = user.shengao;
            entity.type = messageType;
            DBManager.getInstance().savePrivateLetter(entity);
            EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
            EventBus.getDefault().post("", "privateletterfragment.tag.list.refush");
        }

    }

    @Override
    protected void onSuccess(Object data) {
        // The cast expects the API layer to deliver a JsonObject; any other type throws
        // ClassCastException.
        handleUserInfo((JsonObject) data);
    }
}
