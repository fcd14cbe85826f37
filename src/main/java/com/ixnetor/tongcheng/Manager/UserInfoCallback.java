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
     final int messageType;

    UserInfoCallback(MessageManager manager , int messageType) {
        this.manager = manager;
        this.messageType = messageType;
    }

    @Override
    protected void onError(VolleyError error) {
        LogUtils.print("获取用户信息",error.toString());
    }

    protected void handleUserInfo(JsonObject obj) {
        LogUtils.print("获取用户信息",obj.toString());
        OtherInformation information = AppUtils.fromJson(obj.toString(), OtherInformation.class);
        String result = information.result;
        if ("200".equals(result)) {
            UserInfo Users = information.users;
            PrivateLetterEntity entity = new PrivateLetterEntity();
            entity.avatar = Users.avatar;
            entity.user_id = Users.user_id;
            entity.nickname = Users.nickname;
            entity.setUnReaded(false);
            entity.age = Users.age;
            entity.local = Users.userlocal;
            entity.shengao = Users.shengao;
            entity.type = messageType;
            DBManager.getInstance().savePrivateLetter(entity);
            EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
            EventBus.getDefault().post("", "privateletterfragment.tag.list.refush");
        }

    }

    @Override
    protected void onSuccess(Object obj) {
        handleUserInfo((JsonObject) obj);
    }
}
