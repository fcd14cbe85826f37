/*
 * Extends AttentionFragment with the AndroidAnnotations view lifecycle. It inflates
 * fragment_attentionfragment, and once the view exists it finds listview and tv_noData, sends row
 * taps to itemClick and calls initView. onCreate installs this fragment's own notifier while init_
 * registers it as the listener, and onViewCreated fires that notifier to start binding. builder()
 * creates instances that carry the builder's arguments.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.view.listview.XListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttentionFragment_
    extends AttentionFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AttentionFragment_.FragmentBuilder_ builder() {
        return new AttentionFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Searches only the current content view, so it returns null before onCreateView and after
     * onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so the registration goes to onViewChangedNotifier_; the
        // earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplied no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_attentionfragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        // Both fields are set before initView, which uses them.
        listview = ((XListView) hasViews.findViewById(R.id.listview));
        tv_noData = ((TextView) hasViews.findViewById(R.id.tv_noData));
        if (listview!= null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemClick(position);
                }

            });
        }
        initView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the view source, after super has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AttentionFragment_.FragmentBuilder_, AttentionFragment>
    {


        public AttentionFragment build() {
            AttentionFragment_ fragment_ = new AttentionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
