/*
 * Gives the empty ChangeLoginPasswordFragment its view by inflating fragment_changeloginpassword
 * when the superclass supplies none. It implements only HasViews: init_ registers no listener, so
 * the notifier installed during onCreate and fired in onViewCreated has no method of this class to
 * call. builder() produces instances that carry the builder's arguments.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.tongcheng.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeLoginPasswordFragment_
    extends ChangeLoginPasswordFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ChangeLoginPasswordFragment_.FragmentBuilder_ builder() {
        return new ChangeLoginPasswordFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Returns null until onCreateView has run, and again after onDestroyView clears the view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's own notifier around init_ and super.onCreate, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_changeloginpassword, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before super so that findViewById stops reaching the destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChangeLoginPasswordFragment_.FragmentBuilder_, ChangeLoginPasswordFragment>
    {


        public ChangeLoginPasswordFragment build() {
            // Passes the collected arguments to the new fragment before returning it.
            ChangeLoginPasswordFragment_ fragment_ = new ChangeLoginPasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
