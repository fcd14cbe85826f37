/*
 * Sends a background POST to the UnionPay order endpoint with the activity's current order number,
 * user id, device identifiers, amount and description. On HTTP 200 it posts the body to
 * activity.handler as message 4, which PayResultHandler treats as the transaction number. A
 * non-200 status or a caught exception only prints a trace, so no message is sent and the waiting
 * dialog stays open.
 */
package com.ixnetor.tongcheng.activity;

import android.content.Context;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.ixnetor.tongcheng.citydata.AppSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 联纳取订单号线程
 */
class UnionPayOrderThread extends Thread {

	final BankAcitivity_one activity;
	UnionPayOrderThread(BankAcitivity_one activity) {
		this.activity = activity;
	}

	public void run() {
		super.run();
		HttpClient httpClient = new DefaultHttpClient();
		// 走系统的代理设置
		((DefaultHttpClient) httpClient).setRoutePlanner(new ProxySelectorRoutePlanner(
				httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		HttpPost httpPost = new HttpPost(
				"http://203.0.113.10:8080/apppay/unionpay_order");

		// getDeviceId and getSubscriberId need the phone-state permission.
		TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// orderNumer is read when the thread runs, not when it was started, so it holds whatever
		// value the field has at that moment.
		params.add(new BasicNameValuePair("orderId", activity.orderNumer));
		params.add(new BasicNameValuePair("userId",
				AppSession.getInstance().getSelfId() + ""));
		params.add(new BasicNameValuePair("deviceId", telephonyManager
				.getDeviceId()));
		params.add(new BasicNameValuePair("imsi", telephonyManager
				.getSubscriberId()));
		params.add(new BasicNameValuePair("channelNo", ""));
		// The last character of money is dropped and "00" appended: "30X" becomes "3000".
		params.add(new BasicNameValuePair("", activity.money.substring(0,
				activity.money.length() - 1) + "00"));
		params.add(new BasicNameValuePair("describe", activity.body));
		params.add(new BasicNameValuePair("subject", activity.type));
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Message msg1 = new Message();
				msg1.what = 4;
				msg1.obj = strResult;
				// handler is set at the end of onCreate, which finishes before the user can pick
				// UnionPay.
				activity.handler.sendMessage(msg1);

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	
	}
	
}
