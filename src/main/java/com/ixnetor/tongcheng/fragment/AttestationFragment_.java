/*
 * Extends AttestationFragment with the AndroidAnnotations view lifecycle. It inflates
 * fragment_attestation, and once the view exists it binds the three rating bars and two text
 * views, routes taps on ll_material and ll_camer to click, and calls initView. onCreate installs
 * this fragment's own notifier only while init_ registers it as the listener, and onViewCreated
 * fires that notifier to start binding. builder() creates instances that carry the builder's
 * arguments.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttestationFragment_
    extends AttestationFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AttestationFragment_.FragmentBuilder_ builder() {
        return new AttestationFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Looks only inside the current content view, so it returns null before onCreateView and after
     * onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Putting back the previous notifier afterwards limits the swap to this fragment's own
        // registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returned no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_attestation, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        // initData writes to these views, so they must be bound before it runs.
        rb_all = ((RatingBar) hasViews.findViewById(R.id.rb_all));
        rb_photo = ((RatingBar) hasViews.findViewById(R.id.rb_photo));
        tv_renzhen_photo = ((TextView) hasViews.findViewById(R.id.tv_renzhen_photo));
        tv_renzhen_ziliao = ((TextView) hasViews.findViewById(R.id.tv_renzhen_ziliao));
        rb_data = ((RatingBar) hasViews.findViewById(R.id.rb_data));
        View view_ll_material = hasViews.findViewById(R.id.ll_material);
        // Each listener is attached only when its view exists in the layout; both route to the
        // same click method, which switches on the view id.
        if (view_ll_material!= null) {
            view_ll_material.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    click(view);
                }

            });
        }
        View view_ll_camer = hasViews.findViewById(R.id.ll_camer);
        if (view_ll_camer!= null) {
            view_ll_camer.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    click(view);
                }

            });
        }
        initView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts onViewChanged with this fragment as the source, after super.onViewCreated has
        // finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AttestationFragment_.FragmentBuilder_, AttestationFragment>
    {


        public AttestationFragment build() {
            AttestationFragment_ fragment_ = new AttestationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
