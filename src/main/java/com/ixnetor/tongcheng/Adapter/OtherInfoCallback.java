/*
 * Receives the profile lookup started by MessageClickListener. On success it turns the JSON
 * response into an OtherInformation object. Only when the response's result field is "200" does it
 * start OtherInfoActivity_ from the adapter's activity, passing the UserInfo as a serializable
 * extra and the clicked message's sender id as "user_id". Network errors are ignored, and any
 * other result code does nothing.
 */
package com.ixnetor.tongcheng.Adapter;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.activity.OtherInfoActivity_;
import com.ixnetor.tongcheng.doMain.OtherInformation;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.utils.AppUtils;

class OtherInfoCallback extends ApiCallback<JsonObject> {
    final MessageClickListener clickListener;

    OtherInfoCallback(MessageClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onSuccess(JsonObject response) {
        openOtherInfo(response);
    }

    @Override
    protected void onError(VolleyError error) {}

    protected void openOtherInfo(JsonObject result){
        OtherInformation information = AppUtils.fromJson(result.toString(), OtherInformation.class);

        // Compares the result as a string, so only the literal "200" opens the profile screen.
        if ("200".equals(information.result)) {
            UserInfo userInfo = information.users;
            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfo", userInfo);
            Intent intent = new Intent(clickListener.adapter.activity, OtherInfoActivity_.class);
            intent.putExtras(bundle);
            // The id extra comes from the clicked message's fromId, while the bundle holds the
            // users object from the response.
            intent.putExtra("user_id", clickListener.entity.fromId);
            clickListener.adapter.activity.startActivity(intent);
        }
    }
}
