/*
 * Handles the server reply to a follow request made from OtherInfoActivity. On success it reads
 * the JSON result code, updates the viewed user's follow or block state and shows a toast. A 200
 * reply also notifies listeners on the event bus. Network errors are passed to the activity's
 * netError.
 */
package com.ixnetor.tongcheng.activity;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

class FollowCallback extends ApiCallback<JsonObject> {

    final OtherInfoActivity activity;

    FollowCallback(OtherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onError(VolleyError error) {
        activity.netError(error);
    }

    @Override
    protected void onSuccess(JsonObject result) {
        LogUtils.log("关注用户", result.toString());
        activity.dismissProgressDialog();
        try {
            // The Gson object is re-parsed with org.json. A missing "result" key throws
            // JSONException, which is caught below and leaves userInfo untouched.
            JSONObject object = new JSONObject(result.toString());
            String res = object.getString("result");
            // Example: {"result":"200"} sets havefollow to 1 and posts 1 under the setattention
            // tag. Codes other than 200, 506 and 507 change nothing and show no toast.
            if ("200".equals(res)) {
                activity.userInfo.havefollow = 1;
                EventBus.getDefault().post(1, "yuanfenfragment.tag.setattention");
                activity.showToast("关注成功");
            } else if ("506".equals(res)) {
                activity.userInfo.isBlacked = true;
                activity.showToast("你已将对方拉黑，无法关注");
            } else if ("507".equals(res)) {
                activity.userInfo.isBlacked = false;
                activity.showToast("对方已将你拉黑，无法关注");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
