/*
 * Runs a card top-up screen: onCreate reads the amount, subject, description and title from the
 * launching intent and shows them, and the top-up button packs the user id, the trimmed card
 * number and password, and those intent values into form pairs. TopUpTask posts the pairs off the
 * main thread, parses the XML reply into bills and shows the first bill's info in a toast. A
 * generic failure text is shown instead when no bill comes back.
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
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.doMain.Bill;
import com.ixnetor.tongcheng.utils.xml.XmlBillParser;

import java.io.IOException;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;

/**
 * 欧飞卡支付：输入卡号卡密，后台充值后以 XML（GBK）应答
 */
public class OuFei_carActivity extends Activity implements View.OnClickListener {
	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv, tv_bank_type, deit_car_money;
	private EditText edit_car_number, edit_password;
	private Button btn_car_top_up;
	/**
	 * Filled once in onCreate from intent extras and read later when the top-up request is built.
	 */
	String money, type, body, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oufei_car);
		Intent intent = getIntent();
		money = intent.getStringExtra("money");
		type = intent.getStringExtra("type");
		body = intent.getStringExtra("body");
		title = intent.getStringExtra("title");

		iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		tv_bank_type = (TextView) findViewById(R.id.tv_bank_type);
		deit_car_money = (TextView) findViewById(R.id.deit_car_money);
		edit_car_number = (EditText) findViewById(R.id.edit_car_number);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_car_top_up = (Button) findViewById(R.id.btn_car_top_up);

		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText(title);
		tv_bank_type.setText(body);
		deit_car_money.setText(money);
		iv_titlebar_iv_left.setOnClickListener(this);
		btn_car_top_up.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titlebar_iv_left:
			finish();
			break;
		case R.id.btn_car_top_up:
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", AppSession.getInstance().getSelfId() + ""));
			params.add(new BasicNameValuePair("cardNo", edit_car_number.getText().toString().trim()));
			params.add(new BasicNameValuePair("cardPwd", edit_password.getText().toString().trim()));
			// Drops the last character of the shown amount, so money must be present and end in a
			// single unit character: "30元" has length 3, and substring(0, 2) gives "30".
			params.add(new BasicNameValuePair("amount", money.substring(0, money.length() - 1)));
			params.add(new BasicNameValuePair("describe", body));
			params.add(new BasicNameValuePair("subject", type));
			// The request runs on an AsyncTask, so the click returns at once. Each click starts a
			// new task and sends the card data again.
			new TopUpTask().execute(params);
			break;
		}
	}

	/**
	 * The result is the first parsed Bill, or null when the status is not 200, the list is null or
	 * empty, or an IOException occurs.
	 */
	class TopUpTask extends AsyncTask<ArrayList<NameValuePair>, Void, Bill> {
		@Override
		protected Bill doInBackground(ArrayList<NameValuePair>... params) {
			try {
				HttpPost httpPost = new HttpPost("http://203.0.113.10:8080/apppay/oufei_pay");
				httpPost.setEntity(new UrlEncodedFormEntity(params[0], "UTF-8"));
				DefaultHttpClient client = new DefaultHttpClient();
				// Routes the request through the system's default ProxySelector, so a device proxy
				// setting applies to this call.
				client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
				HttpResponse response = client.execute(httpPost);
				// Any status other than 200 skips parsing and falls through to return null.
				if (response.getStatusLine().getStatusCode() == 200) {
					// Only the first bill is used; any later bills in the reply are ignored.
					List<Bill> bills = new XmlBillParser().parseBills(response.getEntity().getContent());
					if (bills != null && !bills.isEmpty()) {
						return bills.get(0);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bill bill) {
			// Runs on the main thread after doInBackground. A null bill, from any failure path
			// above, shows the fixed failure text instead of the bill's info.
			Toast.makeText(OuFei_carActivity.this, bill == null ? "充值请求失败" : bill.getInfo(),
					Toast.LENGTH_LONG).show();
		}
	}
}
