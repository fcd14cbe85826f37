package com.ixnetor.tongcheng.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixnetor.tongcheng.alipay.PayResult;

/**
 * Runs on the thread that created it, the UI thread in onCreate, and dispatches on msg.what. 3
 * logs an order number, 7 (SDK_PAY_FLAG) turns an Alipay result string into a toast and reports
 * some statuses through MyThread, 8 toasts a check result, 10 dismisses the waiting dialog, and 4
 * stores the UnionPay transaction number and launches the plugin.
 */
final class PayResultHandler extends Handler {
	/**
	 * 支付宝
	 */
	protected static final int SDK_PAY_FLAG = 7;
	protected static final int SDK_CHECK_FLAG = 8;

	/**
	 * 所属activity
	 */
	final BankAcitivity_one activity;

	PayResultHandler(BankAcitivity_one activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg1) {
		super.handleMessage(msg1);
		switch (msg1.what) {
		case 3:
			// 订单号请求结果
			Log.d("请求的订单号", msg1.obj.toString());
			break;
		case SDK_PAY_FLAG:
			{
				PayResult payResult = new PayResult((String) msg1.obj);

				// The return value is not used; only resultStatus drives the branches below.
				payResult.getResult();
				// "9000" means paid, "8000" means pending, "4000" means failed with no report,
				// "6001" means cancelled and reports "0", and any other code reports "1" along
				// with that code.
				String resultStatus = payResult.getResultStatus();
				Log.d("resultStatus", resultStatus);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else if (TextUtils.equals(resultStatus, "4000")) {
					// 该笔订单支付失败
					Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();

				} else if (TextUtils.equals(resultStatus, "6001")) {

					MyThread mThread = new MyThread(activity, "0", "");
					mThread.start();
					// 该笔订单用户中途取消支付
					Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
				} else {
					// 其他支付错误状态码
					Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
					MyThread mThread = new MyThread(activity, "1", resultStatus);
					mThread.start();
					// 该支付失败订单提交后台
				}
				break;
			}
		case SDK_CHECK_FLAG: {
			Toast.makeText(activity, "检查结果为：" + msg1.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		case 10:
			activity.mDialog.dismiss();
			break;
		case 4:
			//获取银联支付流水号
			activity.tn = msg1.obj.toString();
			activity.mDialog.dismiss();
		
			if (activity.tn == null) {
				Toast.makeText(activity, "无法使用银联支付", Toast.LENGTH_SHORT)
						.show();
			} else {
				// "00" is passed unchanged to UnionPayLauncher as the server mode.
				activity.doStartUnionPayPlugin(activity, activity.tn, "00");//银联支付			
			}
			Log.d("", activity.tn);
			break;

		default:
			break;
		}
	}
}
