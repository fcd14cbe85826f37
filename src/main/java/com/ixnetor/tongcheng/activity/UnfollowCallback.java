/*
 * Handles the server reply to an unfollow request from OtherInfoActivity. A result code of 200
 * clears havefollow, posts 0 under the same event bus tag that FollowCallback posts 1 to, and
 * shows a toast. Other codes leave the state unchanged. Network errors are passed to netError.
 */
package com.ixnetor.tongcheng.activity;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

class UnfollowCallback extends ApiCallback<JsonObject> {

    final OtherInfoActivity activity;

    UnfollowCallback(OtherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onError(VolleyError error) {
        activity.netError(error);
    }

    @Override
    protected void onSuccess(JsonObject result) {
        activity.dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(result.toString());
            String res = object.getString("result");
            if ("200".equals(res)) {
                activity.userInfo.havefollow = 0;
                EventBus.getDefault().post(0, "yuanfenfragment.tag.setattention");
                activity.showToast("取消关注");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the raw reply is logged even when JSON parsing failed.
        LogUtils.log("取消关注用户", result.toString());
    }
}
