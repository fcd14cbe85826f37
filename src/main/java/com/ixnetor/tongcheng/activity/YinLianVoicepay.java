/*
 * Collects card number, phone, ID number and name for a voice payment, along with the amount,
 * order id and user id taken from the intent. The confirm button packs these into form pairs.
 * VoicePayTask posts them through BankAcitivity_one.httpComm and then shows whether the request
 * was accepted.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetor.tongcheng.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联语音支付：填写银行卡信息，由后台发起语音支付
 */
public class YinLianVoicepay extends Activity implements View.OnClickListener {
	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv, body, fee;
	private EditText edit_yinhangcar, photo_number, shenfencar, username;
	private Button bt_ok;
	/**
	 * Set once in onCreate from intent extras; onClick reads them when it builds the request.
	 */
	String money, type, bodyText, userId, orderNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yinlian_voicepay);
		Intent intent = getIntent();
		money = intent.getStringExtra("");
		type = intent.getStringExtra("type");
		bodyText = intent.getStringExtra("body");
		userId = intent.getStringExtra("userId");
		orderNumber = intent.getStringExtra("orderNumber");

		iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		body = (TextView) findViewById(R.id.body);
		fee = (TextView) findViewById(R.id.fee);
		edit_yinhangcar = (EditText) findViewById(R.id.edit_yinhangcar);
		photo_number = (EditText) findViewById(R.id.photo_number);
		shenfencar = (EditText) findViewById(R.id.shenfencar);
		username = (EditText) findViewById(R.id.username);
		bt_ok = (Button) findViewById(R.id.bt_ok);

		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("银联语音支付");
		body.setText(bodyText);
		fee.setText(money);
		iv_titlebar_iv_left.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titlebar_iv_left:
			finish();
			break;
		case R.id.bt_ok:
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("orderId", orderNumber));
			params.add(new BasicNameValuePair("userId", userId));
			// Drops the last character and appends "00": "30元" has length 3, substring(0, 2) gives
			// "30", and the sent value is "3000". money must be non-null and at least one
			// character long.
			params.add(new BasicNameValuePair("amount", money.substring(0, money.length() - 1) + "00"));
			params.add(new BasicNameValuePair("cardNo", edit_yinhangcar.getText().toString().trim()));
			params.add(new BasicNameValuePair("phone", photo_number.getText().toString().trim()));
			params.add(new BasicNameValuePair("idCard", shenfencar.getText().toString().trim()));
			params.add(new BasicNameValuePair("name", username.getText().toString().trim()));
			params.add(new BasicNameValuePair("describe", bodyText));
			params.add(new BasicNameValuePair("subject", type));
			// Each press starts a new task, so repeated presses send repeated requests.
			new VoicePayTask().execute(params);
			break;
		}
	}

	class VoicePayTask extends AsyncTask<ArrayList<NameValuePair>, Void, String> {
		@Override
		protected String doInBackground(ArrayList<NameValuePair>... params) {
			try {
				// Uses the same static HTTP helper as the bank payment screen; an IOException
				// yields a null result.
				return BankAcitivity_one.httpComm("http://203.0.113.10:8080/apppay/unionpay_voice", params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 后台受理后以语音电话确认支付，支付结果不在这里返回
			boolean accepted = false;
			try {
				// Accepted only when a reply exists, parses as a JSON object, and its "result"
				// field equals the string "200". A JSONException leaves accepted false.
				accepted = result != null && "200".equals(new JSONObject(result).optString("result"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Toast.makeText(YinLianVoicepay.this, accepted ? "支付请求已提交，请接听语音电话完成支付" : "支付请求失败",
					Toast.LENGTH_LONG).show();
		}
	}
}
