/*
 * Runs an Alipay payment for payInfo and posts the returned result string to the activity's
 * handler under SDK_PAY_FLAG. PayTask.pay waits for the payment to finish, so run this on a worker
 * thread; the handler carries the result back.
 */
package com.ixnetor.tongcheng.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 调用支付宝支付，结果串交给 PayResultHandler（SDK_PAY_FLAG）
 */
class AlipayPayRunnable implements Runnable {

	final BankAcitivity_one activity;
	final String payInfo;

	AlipayPayRunnable(BankAcitivity_one activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(activity);
		String result = alipay.pay(payInfo);

		Message msg = new Message();
		msg.what = PayResultHandler.SDK_PAY_FLAG;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
