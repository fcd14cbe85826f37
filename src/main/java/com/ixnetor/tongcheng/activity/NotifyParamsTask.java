/*
 * Takes a JSON string from PayecoPayReceiver, turns its top-level keys into form pairs, reports
 * some field values through MyThread, then POSTs all pairs with httpComm. doInBackground returns
 * the server reply, or null on a JSON error, a network error or a non-200 status. onPostExecute,
 * on the UI thread, logs null as a failure and otherwise shows a field of the reply in a toast.
 */
package com.ixnetor.tongcheng.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class NotifyParamsTask extends AsyncTask<Void, Void, String> {

	final String notifyParams;
	final PayecoPayReceiver receiver;

	NotifyParamsTask(PayecoPayReceiver receiver, String notifyParams) {
		this.receiver = receiver;
		this.notifyParams = notifyParams;
	}

	@Override
	protected String doInBackground(Void... params) {
		String value = null;
		try {
			// getString turns non-string values into text, so a nested object is sent as its JSON
			// text.
			JSONObject object = new JSONObject(notifyParams);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// JSONObject gives no fixed key order, so any MyThread reports start in whatever order
			// the keys come out.
			Iterator<String> iterator = object.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				value = object.getString(key);
				nameValuePairs.add(new BasicNameValuePair(key, value));
				if ("".equals(value)) {
					MyThread mThread = new MyThread(receiver.activity, "0", "");
					mThread.start();
					Log.d("", receiver.activity.orderNumer + "-----" + receiver.activity.orderNumber_);
				}else if("".equals(value)
						||"".equals(value)
						||"".equals(value)
						||"".equals(value)
						||"".equals(value))
				{
					MyThread mThread = new MyThread(receiver.activity, "1", value);
					mThread.start();				
				}
				

			}
			
			// value is overwritten here with the reply body, or with null when httpComm sees a
			// status other than 200. The cast holds because nameValuePairs was created as an
			// ArrayList.
			value = receiver.activity.httpComm(
					"http://203.0.113.10:8080/apppay/ecopay_notify.do",
					(ArrayList<NameValuePair>) nameValuePairs);
		} catch (JSONException e) {
			Log.e("test", "", e);
			e.printStackTrace();
			value = null;
		} catch (Exception e) {
			Log.e("test", "通知失败，通讯发生异常", e);
			e.printStackTrace();
			value = null;
		}
		return value;
	}

	@Override
	protected void onPostExecute(String params) {
		super.onPostExecute(params);
		if (params == null) {
			Log.e("test", "");
		} else {
			Log.i("test", "" + params);
			try {
				Log.d("", params.toString());
				JSONObject baseRspObject = new JSONObject(params);
				// A reply without the expected key is shown raw in the toast, and the method
				// returns before reading that key.
				if (!baseRspObject.has("")) {
					Toast.makeText(receiver.activity, "返回数据有误:" + params,
							Toast.LENGTH_LONG).show();
					Log.e("test", "返回数据有误:" + params);
					return;
				}
				
				
				Toast.makeText(receiver.activity,
						baseRspObject.getString(""), Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				Log.e("test", "", e);
				e.printStackTrace();
			}
		}
	}
}
