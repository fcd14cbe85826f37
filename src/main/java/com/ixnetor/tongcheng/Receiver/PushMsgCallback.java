/*
 * Parses the push-message response into PushMsg and, on result "200", posts it on the default
 * EventBus under the tag "buttom.tag.show.push.msg", where a subscriber for that tag receives it.
 * Other results are only logged.
 */
package com.ixnetor.tongcheng.Receiver;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.doMain.PushMsg;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;

import org.simple.eventbus.EventBus;

class PushMsgCallback extends ApiCallback {
	protected void handlePushMsg(JsonObject jsonObject) {
		LogUtils.debug("弹框信息",jsonObject.toString());
		PushMsg msg = AppUtils.fromJson(jsonObject.toString(), PushMsg.class);
		if ("200".equals(msg.result)) {
			EventBus.getDefault().post(msg, "buttom.tag.show.push.msg");
		}
	}

	@Override
	protected void onError(VolleyError error) {
		LogUtils.debug("弹框信息", error.toString());
	}

	@Override
	protected void onSuccess(Object data) {
		handlePushMsg((JsonObject) data);
	}
}
