/*
 * Concrete NoticeFragment that supplies its layout and view wiring: onCreateView inflates
 * fragment_notice unless the parent returned a view, and onViewCreated fires onViewChanged, which
 * looks up rl_noData and listview, routes list taps to itemClick(position), then calls initView.
 * During onCreate a per-instance notifier is swapped in globally so init_ registers this fragment
 * with it. Instances come from builder(), which attaches the builder's arguments.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.view.listview.XListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticeFragment_
        extends NoticeFragment
        implements HasViews, OnViewChangedListener {


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NoticeFragment_() {
    }

    @Override
    public View findViewById(int id) {
        // Searches only the held content view, so lookups before onCreateView or after
        // onDestroyView return null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so registration lands on this instance's notifier; restoring
        // the previous one afterwards keeps other fragments' registrations out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; the layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_notice, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets the old hierarchy be released until the next onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, registered earlier in onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves a field null; only listview is checked before use.
        rl_noData = (RelativeLayout) hasViews.findViewById(R.id.rl_noData);
        listview = ((XListView) hasViews.findViewById(R.id.listview));
        if (listview != null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemClick(position);
                }
            });
        }
        // initView runs last so it sees the bound fields.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, NoticeFragment> {

        @Override
        public NoticeFragment build() {
            NoticeFragment_ fragment_ = new NoticeFragment_();
            // args is the bundle collected by the builder.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
