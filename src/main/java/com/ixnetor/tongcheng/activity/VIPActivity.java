/*
 * Shows a screen with four VIP price options and sends them on to the payment screen. On start it
 * sends a recharge-page request with the `type` extra, or "3" when there is none. The response is
 * only logged. A tap on a price image starts BankAcitivity_one with that price as the `money`
 * extra and the same `type`, `title` and `body` extras, then closes this screen. onCreate sets the
 * layout, then calls initView, setInitDate and setOnClickListener in that order, because the last
 * two use the views that initView finds.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;

/**
 * Lets the user pick a VIP package and forwards to the payment screen.
 */
public class VIPActivity extends Activity implements OnClickListener {
	/**
	 * Four tappable price images; onClick maps each view id to its own `money` string, for example
	 * lll_vip_erbai to "200元".
	 */
	private ImageView iv_titlebar_iv_left, ll_vip_wushi, ll_vip_yibaiwu,
			ll_vip_hundred, lll_vip_erbai;

	private TextView titlebar_tv;

	/**
	 * Holds the `type` intent extra, which is null when the caller passes none.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, or findViewById would return null for every
		// field.
		setContentView(R.layout.activity_vip);
		initView();
		setInitDate();
		setOnClickListener();
	}

	public void initView() {
		iv_titlebar_iv_left = (ImageView) this
				.findViewById(R.id.iv_titlebar_iv_left);

		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		ll_vip_hundred = (ImageView) findViewById(R.id.ll_vip_hundred);
		ll_vip_wushi = (ImageView) findViewById(R.id.ll_vip_wushi);
		ll_vip_yibaiwu = (ImageView) findViewById(R.id.ll_vip_yibaiwu);
		lll_vip_erbai = (ImageView) findViewById(R.id.lll_vip_erbai);
	}

	private void setInitDate() {

		iv_titlebar_iv_left.setBackgroundResource(R.drawable.rebackq_icon);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("购买vip会员");

		// This value is read once per creation and picks which recharge type the request below
		// uses.
		type = getIntent().getStringExtra("type");

		if (type != null) {
			// The callback only logs the response and ignores errors, so nothing on this screen
			// waits on the request.
			ServerApi.intoRecharge(type, new ApiCallback<JsonObject>() {

				@Override
				protected void onSuccess(JsonObject response) {
					Log.d("请求充值页面", response.toString());

				}

				@Override
				protected void onError(VolleyError error) {

				}
			});

		} else {

			// no type passed in, request the default recharge type
			ServerApi.intoRecharge("3", new ApiCallback<JsonObject>() {

				@Override
				protected void onSuccess(JsonObject response) {
					Log.d("请求充值页面", response.toString());
				}

				@Override
				protected void onError(VolleyError error) {

				}
			});
		}

	}

	public void setOnClickListener() {

		iv_titlebar_iv_left.setOnClickListener(this);
		lll_vip_erbai.setOnClickListener(this);
		ll_vip_wushi.setOnClickListener(this);
		ll_vip_yibaiwu.setOnClickListener(this);
		ll_vip_hundred.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The back arrow only finishes. Each price view builds the same intent and changes only
		// `money`. An id not listed falls to default and does nothing.
		switch (v.getId()) {
		case R.id.iv_titlebar_iv_left:
			finish();
			break;
		case R.id.lll_vip_erbai:
			intent = new Intent(this, BankAcitivity_one.class);
			intent.putExtra("money", "200元");
			intent.putExtra("type", "购买vip会员");
			intent.putExtra("title", "购买vip会员");
			intent.putExtra("body", "会员");
			startActivity(intent);
			// finish() after startActivity takes this screen off the back stack, so Back from the
			// payment screen skips it.
			finish();
			break;
		case R.id.ll_vip_wushi:
			intent = new Intent(this, BankAcitivity_one.class);
			intent.putExtra("money", "50元");
			intent.putExtra("type", "购买vip会员");
			intent.putExtra("title", "购买vip会员");
			intent.putExtra("body", "会员");
			startActivity(intent);
			finish();
			break;
		case R.id.ll_vip_hundred:
			intent = new Intent(this, BankAcitivity_one.class);
			intent.putExtra("money", "100元");
			intent.putExtra("type", "购买vip会员");
			intent.putExtra("title", "购买vip会员");
			intent.putExtra("body", "会员");
			startActivity(intent);
			finish();
			break;
		case R.id.ll_vip_yibaiwu:
			intent = new Intent(this, BankAcitivity_one.class);
			intent.putExtra("money", "150元");
			intent.putExtra("type", "购买vip会员");
			intent.putExtra("title", "购买vip会员");
			intent.putExtra("body", "会员");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

}
