/*
 * Extends OtherInfoActivity to bind its view fields and click handlers once a layout is set, and
 * to build intents that start it. onCreate installs this instance's notifier, registers the
 * activity on it, runs the parent onCreate, restores the previous notifier, then sets the
 * activity_other_info layout. That setContentView notifies onViewChanged, which looks up the
 * views, forwards three views' clicks to click, and ends with initView. IntentBuilder_ starts the
 * activity from a Context, a platform Fragment or a support Fragment.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.view.DrawableCenterTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherInfoActivity_ extends OtherInfoActivity implements HasViews, OnViewChangedListener {

    /**
     * Every setContentView overload fires this notifier, so each later layout change rebinds the
     * fields and runs initView again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier current and returns the old one. init_ therefore
        // registers on this instance's notifier, and the old one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is restored. It still reaches onViewChanged,
        // because setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_other_info);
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
        // findViewById returns null for ids missing from the current layout, so any of these
        // fields may stay null.
        member_space_user_house = ((TextView) hasViews.findViewById(R.id.member_space_user_house));
        member_space_user_parent = ((TextView) hasViews.findViewById(R.id.member_space_user_parent));
        member_space_user_work = ((TextView) hasViews.findViewById(R.id.member_space_user_work));
        member_space_user_marital_status = ((TextView) hasViews.findViewById(R.id.member_space_user_marital_status));
        iv_right = ((ImageView) hasViews.findViewById(R.id.iv_right));
        member_space_user_monologue = ((TextView) hasViews.findViewById(R.id.member_space_user_monologue));
        member_space_user_charm_part = ((TextView) hasViews.findViewById(R.id.member_space_user_charm_part));
        member_space_user_target = ((TextView) hasViews.findViewById(R.id.member_space_user_target));
        member_space_user_hobby = ((TextView) hasViews.findViewById(R.id.member_space_user_hobby));
        btn_next = ((ImageView) hasViews.findViewById(R.id.btn_next));
        recycler = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        say_hello_layout = ((DrawableCenterTextView) hasViews.findViewById(R.id.say_hello_layout));
        member_space_user_like = ((TextView) hasViews.findViewById(R.id.member_space_user_like));
        member_space_user_distance_love = ((TextView) hasViews.findViewById(R.id.member_space_user_distance_love));
        tv_write_love = ((DrawableCenterTextView) hasViews.findViewById(R.id.tv_write_love));
        member_space_user_disposition = ((TextView) hasViews.findViewById(R.id.member_space_user_disposition));
        member_space_user_image_head = ((SimpleDraweeView) hasViews.findViewById(R.id.member_space_user_image_head));
        member_space_user_intimacy = ((TextView) hasViews.findViewById(R.id.member_space_user_intimacy));
        member_space_user_height = ((TextView) hasViews.findViewById(R.id.member_space_user_height));
        member_space_user_area = ((TextView) hasViews.findViewById(R.id.member_space_user_area));
        member_space_user_income = ((TextView) hasViews.findViewById(R.id.member_space_user_income));
        member_space_user_age = ((TextView) hasViews.findViewById(R.id.member_space_user_age));
        member_space_user_shouru = ((TextView) hasViews.findViewById(R.id.member_space_user_shouru));
        member_space_user_diploma = ((TextView) hasViews.findViewById(R.id.member_space_user_diploma));
        // Listeners are attached only to views that were found. All three forward to the parent's
        // click, which receives the tapped view.
        if (btn_next != null) {
            btn_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OtherInfoActivity_.this.click(view);
                }
            });
        }
        if (say_hello_layout != null) {
            say_hello_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OtherInfoActivity_.this.click(view);
                }
            });
        }
        if (tv_write_love != null) {
            tv_write_love.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OtherInfoActivity_.this.click(view);
                }
            });
        }
        // Runs last so that initView sees every field assigned above.
        initView();
    }

    /**
     * Targets OtherInfoActivity_ and keeps the fragment it was built from, if any, so a result can
     * go back to that fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<OtherInfoActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OtherInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Context for the intent.
            super(fragment.getActivity(), OtherInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OtherInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, and otherwise starts from
            // the Context through the base class. onActivityResult therefore reaches whichever
            // fragment built the intent.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }
    }
}
