/*
 * Reports an unfinished payment to the backend on a worker thread. It sends order id, user id,
 * amount, status and code as form pairs through the activity's httpComm, and only logs the reply
 * or an IOException.
 */
package com.ixnetor.tongcheng.activity;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 未完成的支付报给后台：status "0" 用户取消，"1" 支付失败（code 为支付方的错误码）
 */
class MyThread extends Thread {

	final BankAcitivity_one activity;
	final String status;
	final String code;

	MyThread(BankAcitivity_one activity, String status, String code) {
		this.activity = activity;
		this.status = status;
		this.code = code;
	}

	@Override
	public void run() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderId",
				activity.orderNumber_ != null ? activity.orderNumber_ : activity.orderNumer));
		params.add(new BasicNameValuePair("userId", activity.userId));
		params.add(new BasicNameValuePair("money", activity.money));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("code", code));
		try {
			String result = activity.httpComm(
					"http://203.0.113.10:8080/apppay/pay_status_notify.do", params);
			Log.d("未完成支付上报", status + "-----" + result);
		} catch (IOException e) {
			Log.e("test", "上报失败，通讯发生异常", e);
		}
	}
}
