package com.ixnetor.tongcheng.activity;

import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.network.ApiCallback;

/**
 * 购买页面数据请求结果，只记日志
 */
final class ServerTitleCallbackAlt extends ApiCallback<JsonObject> {
	final BankAcitivity_one activity;

	ServerTitleCallbackAlt(BankAcitivity_one activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JsonObject jsonObject) {
		Log.d("请求购买页面", jsonObject.toString());
	}

	@Override
	protected void onError(VolleyError volleyError) {
		Log.d("请求购买页面", volleyError.toString());
	}
}
