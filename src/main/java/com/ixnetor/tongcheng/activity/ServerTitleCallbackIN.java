/*
 * Handles the order-number reply: it stores the trade number on the activity and then passes the
 * raw JSON to the activity's handler as message 3.
 */
package com.ixnetor.tongcheng.activity;

import android.os.Message;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.doMain.OrderNumber;
import com.ixnetor.tongcheng.network.ApiCallback;

/**
 * 订单号请求结果：成功时作为最新订单号
 */
final class ServerTitleCallbackIN extends ApiCallback<JsonObject> {
	final BankAcitivity_one activity;

	ServerTitleCallbackIN(BankAcitivity_one activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JsonObject jsonObject) {
		OrderNumber orderNumber = new Gson().fromJson(jsonObject, OrderNumber.class);
		// Only a result of 200 overwrites orderNumer; otherwise the previous number stays.
		if (orderNumber.getResult() == 200) {
			activity.orderNumer = orderNumber.getTradeno();
		}
		// The message is sent for every successful reply, including a non-200 result, so the
		// handler must check the JSON itself. Errors only log and send nothing.
		Message msg = new Message();
		msg.what = 3;
		msg.obj = jsonObject;
		activity.handler.sendMessage(msg);
	}

	@Override
	protected void onError(VolleyError volleyError) {
		Log.d("请求的订单号", volleyError.toString());
	}
}
