/*
 * Plan-choice screen for monthly letter writing. On open it requests the buy-page data for the
 * type from the intent, or "1" when none is given, and only logs the reply. Each plan button
 * starts BankAcitivity_one with a fixed price, subject, title and description, then closes this
 * screen.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;

/**
 * 写信包月：选择套餐后进入支付页面
 */
public class letterMonthActivity extends Activity implements OnClickListener {
	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv;
	private Button bt_letter_month_one, bt_letter_month_three;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letter_month);
		// Order matters: views are looked up first, because setInitDate and setOnClickListener
		// both use them.
		initView();
		setInitDate();
		setOnClickListener();
	}

	public void initView() {
		iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		bt_letter_month_one = (Button) findViewById(R.id.bt_letter_month_one);
		bt_letter_month_three = (Button) findViewById(R.id.bt_letter_month_three);
	}

	private void setInitDate() {
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("写信包月");

		// 没有传 type 时按写信包月（"1"）请求
		String type = getIntent().getStringExtra("type");
		// The reply is only logged and errors are ignored, so the plan buttons work whether or not
		// this request succeeds.
		ServerApi.intoBuy(type != null ? type : "1", new ApiCallback<JsonObject>() {

			@Override
			protected void onSuccess(JsonObject response) {
				Log.d("请求购买页面", response.toString());
			}

			@Override
			protected void onError(VolleyError error) {

			}
		});
	}

	public void setOnClickListener() {
		iv_titlebar_iv_left.setOnClickListener(this);
		bt_letter_month_one.setOnClickListener(this);
		bt_letter_month_three.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titlebar_iv_left:
			finish();
			break;
		case R.id.bt_letter_month_one:
			// Prices keep a single trailing unit character, because the order tasks on the payment
			// screen strip exactly one character ("30元" gives "30").
			toPay("30元");
			break;
		case R.id.bt_letter_month_three:
			toPay("80元");
			break;
		default:
			break;
		}
	}

	private void toPay(String money) {
		Intent intent = new Intent(this, BankAcitivity_one.class);
		intent.putExtra("money", money);
		intent.putExtra("type", "写信包月");
		intent.putExtra("title", "写信包月");
		intent.putExtra("body", "包月");
		startActivity(intent);
		// Closing here means going back from the payment screen skips this chooser.
		finish();
	}
}
