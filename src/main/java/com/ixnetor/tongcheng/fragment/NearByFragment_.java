/*
 * Subclass that supplies the fragment_nearby layout when the base returns no view, binds listview
 * and ll_group_greets, wires the group greet button to click and then calls initView. Binding is
 * deferred: onCreate registers this fragment with its own notifier, and onViewCreated fires that
 * notifier, so onViewChanged runs only once the view exists. findViewById searches the stored
 * content view, which onDestroyView clears. FragmentBuilder_ creates instances that carry the
 * builder's arguments.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.tongcheng.view.DrawableCenterTextView;
import com.ixnetor.tongcheng.view.listview.XListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearByFragment_ extends NearByFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, when there is no content view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's notifier only while init_ runs, so
        // the registration lands here; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        return;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(com.ixnetor.tongcheng.R.layout.fragment_nearby, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Both fields are bound before initView because initView and its helpers use listview and
     * ll_group_greets.
     */
    public void onViewChanged(HasViews hasViews) {
        ll_group_greets = ((DrawableCenterTextView) hasViews.findViewById(com.ixnetor.tongcheng.R.id.ll_group_greets));
        listview = ((XListView) hasViews.findViewById(com.ixnetor.tongcheng.R.id.listview));
        if (ll_group_greets != null) {
            ll_group_greets.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NearByFragment_.this.click(view);
                }
            });
        }
        initView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NearByFragment> {
        public NearByFragment build() {
            NearByFragment_ fragment_ = new NearByFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
