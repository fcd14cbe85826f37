/*
 * Asks the Alipay SDK on this worker thread whether the device has an Alipay account. The boolean
 * is posted to the activity's handler as SDK_CHECK_FLAG, so it is read on the handler's thread.
 */
package com.ixnetor.tongcheng.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 检查设备上是否有支付宝账户，结果交给 PayResultHandler（SDK_CHECK_FLAG）
 */
class AlipayPrepareThread extends Thread {

	final BankAcitivity_one activity;

	AlipayPrepareThread(BankAcitivity_one activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PayTask payTask = new PayTask(activity);
		boolean isExist = payTask.checkAccountIfExist();

		Message msg = new Message();
		msg.what = PayResultHandler.SDK_CHECK_FLAG;
		msg.obj = isExist;
		activity.handler.sendMessage(msg);
	}
}
