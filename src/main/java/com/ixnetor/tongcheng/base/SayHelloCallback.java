/*
 * Handles the server's reply to a hello or image request sent from BaseActivity. It closes the
 * spinner and reads the integer result code. On success it marks the button done, posts two
 * EventBus events and shows a toast, plus an avatar prompt for some users. Request failures go to
 * the activity's netError.
 */
package com.ixnetor.tongcheng.base;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.view.DrawableCenterTextView;

import org.simple.eventbus.EventBus;

class SayHelloCallback extends ApiCallback {
    final BaseActivity activity;
    final int type;
    final View view;

    SayHelloCallback(BaseActivity activity, View view, int type) {
        super();
        this.activity = activity;
        this.view = view;
        this.type = type;
    }

    /**
     * Result codes: 200 succeeds, 508 means the request was already made, and 509 is the no-avatar
     * daily limit; any other code is only logged.
     */
    protected void handleResponse(JsonObject response) {
        activity.dismissProgressDialog();
        int code = response.get("result").getAsInt();
        if (code == 200) {
            if (view != null) {
                view.setBackgroundResource(R.drawable.hello_bg_done);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.hello_icon_done);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with empty bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((DrawableCenterTextView) view).setCompoundDrawables(drawable, null, null, null);
                // Disabled so the same button cannot send a second request.
                view.setEnabled(false);
            }
            EventBus.getDefault().post("", "yuanfenfragment.tag.sethello");
            EventBus.getDefault().post("", "fragment.tag,sethellopress");
            if (type == 3) {
                activity.showToast("已向Ta发出图片索取请求");
                // A user with sex value 2 and no avatar also gets a prompt after the toast.
                if (2 == AppSession.getInstance().getUser().sex && TextUtils.isEmpty(AppSession.getInstance().getUser().avatar)) {
                    activity.showYuYinDialog("温馨提示", "向他人索要照片您需先上传您的头像");
                }
            } else {
                activity.showToast("打招呼已发出!");
                if (2 == AppSession.getInstance().getUser().sex && TextUtils.isEmpty(AppSession.getInstance().getUser().avatar)) {
                    activity.showYuYinDialog("温馨提示", "上传您的头像将会更好的吸引对方");
                }
            }
        } else if (code == 508) {
            activity.showToast("已经请求过了!");
        } else if (code == 509) {
            activity.showYuYinDialog("温馨提示", "无图像用户将限制8次打招呼每天，请上传您的头像");
        }
        LogUtils.info("打招呼", response.toString());
    }

    @Override
    protected void onError(VolleyError error) {
        activity.dismissProgressDialog();
        activity.netError(error);
    }

    @Override
    protected void onSuccess(Object response) {
        // response must be a JsonObject, or this cast throws ClassCastException.
        handleResponse((JsonObject) response);
    }
}
