/*
 * Wires ImageActivity to AndroidAnnotations: onCreate registers this object as a view-change
 * listener, and every setContentView overload then notifies it. onViewChanged looks up the pager
 * and the label, and only then calls initView.
 */
package com.ixnetor.tongcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.view.HackyViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass that binds ImageActivity's views and then runs initView.
 */
public final class ImageActivity_ extends ImageActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the listener
        // registration lands on this activity's notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; onViewChanged, and so initView, runs
        // inside this call.
        setContentView(R.layout.activity_image);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        view_pager = ((HackyViewPager) hasViews.findViewById(R.id.view_pager));
        tv_ImagePage = ((TextView) hasViews.findViewById(R.id.tv_ImagePage));
        // initView runs only after both views are bound, since it dereferences them.
        initView();
    }
}
