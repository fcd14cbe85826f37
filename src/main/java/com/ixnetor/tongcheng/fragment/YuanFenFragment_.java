/*
 * Adds view binding to YuanFenFragment. onCreate attaches this fragment to its own notifier,
 * onCreateView returns the superclass view or inflates fragment_yuanfen, and onViewCreated fires
 * the notifier. onViewChanged then sets listview and wires yuanfen_vip to click before calling
 * initView, so initView can rely on both.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.view.listview.XListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds listview, wires the VIP link to click, and then calls initView.
 */
public final class YuanFenFragment_ extends YuanFenFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public View findViewById(int id) {
        // No view exists before onCreateView or after onDestroyView, so null is returned.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ registers this fragment on its own notifier; the
        // earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_yuanfen, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared so findViewById stops returning views from the destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        listview = ((XListView) hasViews.findViewById(R.id.listview));
        View yuanfenVipView = hasViews.findViewById(R.id.yuanfen_vip);
        // If the layout has no yuanfen_vip view, no listener is set and click is never triggered
        // from here.
        if (yuanfenVipView != null) {
            yuanfenVipView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    YuanFenFragment_.this.click();
                }
            });
        }
        initView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
