/*
 * Shows the registration agreement layout and nothing else; it wires no views and sets no
 * listeners.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixnetor.tongcheng.R;

public class AgreementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_agreement);

	}

}
