/*
 * Subclass that binds this screen's views before initView runs. onCreate puts in this instance's
 * notifier while init_ registers the activity as its listener, and then restores the previous one.
 * Each setContentView override then fires the notifier, which calls onViewChanged to look up the
 * views and run initView.
 */
package com.ixnetor.tongcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoSettingActivity_
    extends UserInfoSettingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once
        // registration is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while this instance's notifier is current; otherwise the
        // listener would go to another notifier and onViewChanged would never run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere do not reach this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, and this call is what binds the
        // views and fills them with data.
        setContentView(R.layout.activity_user_info_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is in place, so findViewById in onViewChanged finds the new
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iv_titlebar_iv_left = ((ImageView) hasViews.findViewById(R.id.iv_titlebar_iv_left));
        titlebar_tv = ((TextView) hasViews.findViewById(R.id.titlebar_tv));
        setting_user_info_id = ((TextView) hasViews.findViewById(R.id.setting_user_info_id));
        setting_userinfo_username = ((TextView) hasViews.findViewById(R.id.setting_userinfo_username));
        setting_userinfo_passwd = ((TextView) hasViews.findViewById(R.id.setting_userinfo_passwd));
        // Called last, because initView reads every field assigned above.
        initView();
    }

}
