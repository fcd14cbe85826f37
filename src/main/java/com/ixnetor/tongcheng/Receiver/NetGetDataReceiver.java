/*
 * Starts three background requests when the broadcast action matches: private messages, push
 * messages and the user's own profile. Each goes through ServerApi with an empty first argument
 * and is handled by its own callback class in this package. Every delivery registers the receiver
 * with the default EventBus and keeps the latest context.
 */
package com.ixnetor.tongcheng.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetor.tongcheng.network.ServerApi;

import org.simple.eventbus.EventBus;

/**
 * 网络请求数据接收者
 */
public class NetGetDataReceiver extends BroadcastReceiver {
	private Context context;
	// 获取私信
	private void requestPrivateMessages() {
		ServerApi.getPrivateMessages("", new PrivateMsgCallback());
	}

	// 请求用户信息
	private void requestOtherInfo() {
		ServerApi.getMyInformation("", new PersonalInfoCallback());
	}

	private void requestPushMessages() {
		ServerApi.getPushMsg("", new PushMsgCallback());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		EventBus.getDefault().register(this);
		this.context = context;
		// Other actions are ignored, and the three requests are independent, so their callbacks
		// may finish in any order.
		if ("com.ixnetor.haorenbang.netGetData".equals(intent.getAction())) {
			requestPrivateMessages();
			requestPushMessages();
			requestOtherInfo();
		}
	}

}
