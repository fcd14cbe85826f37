/*
 * Shows the gift warehouse screen with a back arrow in the title bar. The arrow is the only view
 * registered with this listener, so onClick finishes the activity without checking which view was
 * tapped.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;

public class GiftActivity extends Activity implements View.OnClickListener {
	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv;

	private void initView() {
		iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back_selector);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("礼物仓库");
	}
	private void setOnClickListener(){
		iv_titlebar_iv_left.setOnClickListener(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		// initView must run first, because setOnClickListener uses the arrow view that it looks
		// up.
		initView();
		setOnClickListener();
	}
	@Override
	public void onClick(View v) {
		finish();
	}
}
