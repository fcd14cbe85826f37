/*
 * Fills the about screen with a title bar, whose left image closes the activity, and a label
 * showing the installed version name. The subclass AboutActivity_ calls initView only after it
 * binds the layout's views, so about_version is set before initData writes to it.
 */
package com.ixnetor.tongcheng.activity;

import android.view.View;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseActivity;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.TitleBar;

public class AboutActivity extends BaseActivity {
	protected TextView about_version;

	// 初始数据
	private void initData() {
		about_version.setText("当前版本：" + AppUtils.getVersionName(this));

	}

	// 初始头部
	private void initHead() {
		TitleBar tb = new TitleBar(getWindow().getDecorView());
		tb.setTitle("关于恋约会").setLeftImage(R.drawable.avatar_default_male)
				.setRightText("").setLeftClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}).setRightVisibility(View.VISIBLE).show();
	}

	public void initView() {
		initHead(); // 初始化头部
		initData(); // 初始化数据
	}
}
