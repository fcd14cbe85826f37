/*
 * Handles the reply that reloads the current user's info: it maps the JSON onto OtherInformation
 * and updates the session user on success.
 */
package com.ixnetor.tongcheng.activity;

import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.doMain.OtherInformation;
import com.ixnetor.tongcheng.network.ApiCallback;

/**
 * 离开支付页面时重新读取我的信息，会员等级以后台为准
 */
final class ServerCloseCallback extends ApiCallback<JsonObject> {
	final BankAcitivity_one activity;

	ServerCloseCallback(BankAcitivity_one activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JsonObject jsonObject) {
		OtherInformation info = new Gson().fromJson(jsonObject, OtherInformation.class);
		// Only the string "200" replaces the session user; any other result keeps the old user,
		// and the reply is still logged in both cases.
		if ("200".equals(info.result)) {
			AppSession.getInstance().setUser(info.users);
		}
		Log.d("我的信息", jsonObject.toString());
	}

	@Override
	protected void onError(VolleyError volleyError) {
		Log.d("我的信息", volleyError.toString());
	}
}
