/*
 * Parses the profile response into OtherInformation and, on result "200", stores its users in the
 * AppSession singleton. Result "12032" is handed to ServerApi.handleResultCode, and any other code
 * is only logged.
 */
package com.ixnetor.tongcheng.Receiver;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.doMain.OtherInformation;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;

class PersonalInfoCallback extends ApiCallback {
	protected void handleUserInfo(JsonObject jsonObject) {
		OtherInformation info = AppUtils.fromJson(jsonObject.toString(), OtherInformation.class);
		// The result is compared as a string, so a null result stores nothing and falls through to
		// the final log line.
		if ("200".equals(info.result)) {
			AppSession.getInstance().setUser(info.users);
			LogUtils.debug("我的信息",info.users.toString());
		} else if ("12032".equals(info.result)) {
			ServerApi.handleResultCode(info.result);
		}
		LogUtils.debug("我的用户信息：",jsonObject.toString());
	}

	@Override
	protected void onError(VolleyError error) {
		LogUtils.debug("私信", error.toString());
	}

	@Override
	protected void onSuccess(Object data) {
		handleUserInfo((JsonObject) data);
	}
}
