/*
 * Subclass of RegisterQuestionFragment that supplies its layout, binds its views and calls
 * initView once they exist. onCreate installs this instance's notifier so that init_ registers the
 * fragment on it. onCreateView keeps the root view. onViewCreated then fires the notifier, whose
 * callback onViewChanged looks up the list, two text views and the image view by id. findViewById
 * answers from the kept root, so lookups only work between onCreateView and onDestroyView.
 * FragmentBuilder_ creates instances with an arguments bundle.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterQuestionFragment_
    extends RegisterQuestionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public RegisterQuestionFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is a static slot. Swapping ours in makes init_ register this
        // fragment with it, and the previous notifier is put back after super.onCreate so other
        // components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; fragment_male_ask_info is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_male_ask_info, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Clearing the root makes findViewById return null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Runs from onViewCreated. A missing id leaves its field null, and initView still runs after
     * all four fields are assigned.
     */
    public void onViewChanged(HasViews hasViews) {
        male_ask_info_listview = ((ListView) hasViews.findViewById(R.id.male_ask_info_listview));
        male_ask_info_question_num_tv = ((TextView) hasViews.findViewById(R.id.male_ask_info_question_num_tv));
        male_ask_info_say = ((TextView) hasViews.findViewById(R.id.male_ask_info_say));
        sdv_icon = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_icon));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RegisterQuestionFragment>
    {

        @Override
        public RegisterQuestionFragment build() {
            RegisterQuestionFragment_ fragment_ = new RegisterQuestionFragment_();
            // The builder's args bundle is attached before the fragment is handed out.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
