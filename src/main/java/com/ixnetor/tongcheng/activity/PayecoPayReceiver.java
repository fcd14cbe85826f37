/*
 * Receives the payment plug-in's result broadcast and hands the raw "upPay.Rsp" string, which may
 * be null, to NotifyParamsTask together with this receiver.
 */
package com.ixnetor.tongcheng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 易联支付结果广播：插件的结果（JSON）交给 NotifyParamsTask 通知后台
 */
class PayecoPayReceiver extends BroadcastReceiver {

	final BankAcitivity_one activity;

	PayecoPayReceiver(BankAcitivity_one activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String payResult = intent.getStringExtra("upPay.Rsp");
		Log.d("易联支付结果", "" + payResult);
		new NotifyParamsTask(this, payResult).execute();
	}
}
