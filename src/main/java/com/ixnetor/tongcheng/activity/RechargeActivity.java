/*
 * Shows the recharge settings screen, whose pay button only displays a toast; nothing here starts
 * a payment.
 */
package com.ixnetor.tongcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseActivity;

public class RechargeActivity extends BaseActivity implements OnClickListener{
	private Button btn_pay;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recharge_settings);
		initView();
		setOnClickListener();

	}


	public void initView(){
		btn_pay=(Button) findViewById(R.id.btn_pay);

	}

	public void setOnClickListener(){
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the pay button is registered with this listener, so any other id falls through to
		// the empty default branch.
		switch (v.getId()) {
		case R.id.btn_pay:
			Toast.makeText(RechargeActivity.this, "单击了支付", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
