/*
 * Places a payment order off the main thread using the amount, subject, description, user id and
 * order id held by BankAcitivity_one. It then starts the payment plug-in with the returned order
 * string. The plug-in reports back by broadcast to PayecoPayReceiver.
 */
package com.ixnetor.tongcheng.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.payeco.plugin.PayecoPlugin;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 易联支付：向后台下单，再把订单交给易联插件；结果以广播 "com.ixnetor.tongcheng.activity" 返回（PayecoPayReceiver）
 */
class WechatOrderTask extends AsyncTask<Void, Void, String> {

	final BankAcitivity_one activity;

	WechatOrderTask(BankAcitivity_one activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("orderId", activity.orderNumber_));
		nameValuePairs.add(new BasicNameValuePair("userId", activity.userId));
		// Strips the last character of the shown amount, for example "80元" gives "80", so money
		// must end in one unit character.
		nameValuePairs.add(new BasicNameValuePair("amount",
				activity.money.substring(0, activity.money.length() - 1)));
		nameValuePairs.add(new BasicNameValuePair("describe", activity.body));
		nameValuePairs.add(new BasicNameValuePair("subject", activity.type));
		try {
			// A null return marks a communication failure for onPostExecute.
			return activity.httpComm("http://203.0.113.10:8080/apppay/ecopay_order", nameValuePairs);
		} catch (IOException e) {
			Log.e("test", "下单失败，通讯发生异常", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String upPayReq) {
		// Message 10 goes to the activity's handler before the result is checked, so it is sent on
		// both success and failure.
		activity.handler.sendEmptyMessage(10);
		if (upPayReq == null) {
			Toast.makeText(activity, "下单失败", Toast.LENGTH_SHORT).show();
		} else {
			// The action string passed here must match the action PayecoPayReceiver is registered
			// for, or the result broadcast is not delivered.
			PayecoPlugin.startPay(activity, upPayReq, "com.ixnetor.tongcheng.activity");
		}
	}
}
