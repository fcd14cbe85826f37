/*
 * Shows the user id from the session and the account and password stored in preferences, with a
 * back arrow that closes the screen.
 */
package com.ixnetor.tongcheng.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongcheng.base.BaseActivity;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

/**
 * 用户信息：用户ID、账号、密码
 */
public class UserInfoSettingActivity extends BaseActivity implements View.OnClickListener {
	protected ImageView iv_titlebar_iv_left;
	protected TextView titlebar_tv;
	protected TextView setting_user_info_id;
	protected TextView setting_userinfo_username;
	protected TextView setting_userinfo_passwd;

	/**
	 * Needs all five view fields already bound; the generated subclass calls this from
	 * onViewChanged after it looks them up.
	 */
	public void initView() {
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		iv_titlebar_iv_left.setOnClickListener(this);
		titlebar_tv.setText("用户信息");
		setting_user_info_id.setText(AppSession.getInstance().getSelfId() + "");
		setting_userinfo_username.setText(PreferenceUtils.getString(this, "account", ""));
		setting_userinfo_passwd.setText(PreferenceUtils.getString(this, "password", ""));
	}

	@Override
	public void onClick(View v) {
		// The back arrow is the only view given this listener, so any click closes the screen.
		finish();
	}
}
