/*
 * Shows the security handbook layout under a "安全手册" title bar with a visible back arrow, and
 * closes the screen when that arrow is tapped.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;

public class SecurityActivity extends Activity implements OnClickListener{
	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_security);
		initView();
		setOnClickListener();
	}

	private void initView() {
		iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
		titlebar_tv= (TextView) findViewById(R.id.titlebar_tv);
		iv_titlebar_iv_left.setBackgroundResource(R.drawable.back_image);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("安全手册");

	}

	private void setOnClickListener() {
		iv_titlebar_iv_left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener, so any click ends the activity
		// without checking the view id.
		finish();
	}

}
