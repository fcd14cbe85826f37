/*
 * Extends SelectSomeOneActivity to bind its views and click handlers before it starts. onCreate
 * installs this instance's OnViewChangedNotifier while init_ registers the listener and the
 * parent's onCreate runs, restores the previous notifier, and then sets the layout. Each
 * setContentView overload notifies, which calls onViewChanged: it looks up the eight view fields,
 * routes the four clickable views to click, and finally calls initView. The nested IntentBuilder_
 * and the static intent factories start the screen from a context, a framework fragment or a
 * support fragment.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectSomeOneActivity_
        extends SelectSomeOneActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registration in init_, and any made during
        // super.onCreate, attach to this activity; the previous one is put back afterwards so
        // other instances are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; the override below notifies this
        // instance's own notifier directly, which binds the views and calls initView.
        setContentView(R.layout.activity_select_someone);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Every content change rebinds the views, so each setContentView call also reruns initView
        // and sends a new server request.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids missing from the layout, leaving that field null.
        pk_user_info_1 = ((TextView) hasViews.findViewById(R.id.pk_user_info_1));
        pk_user_img_2 = ((SimpleDraweeView) hasViews.findViewById(R.id.pk_user_img_2));
        pk_user_name_2 = ((TextView) hasViews.findViewById(R.id.pk_user_name_2));
        pk_title_tv = ((TextView) hasViews.findViewById(R.id.pk_title_tv));
        pk_user_name_1 = ((TextView) hasViews.findViewById(R.id.pk_user_name_1));
        pk_user_info_2 = ((TextView) hasViews.findViewById(R.id.pk_user_info_2));
        pk_user_img_1 = ((SimpleDraweeView) hasViews.findViewById(R.id.pk_user_img_1));
        pk_vs_iv = ((ImageView) hasViews.findViewById(R.id.pk_vs_iv));
        {
            // The buttons are not kept in fields; each is looked up and given a listener only when
            // the layout contains it.
            View view = hasViews.findViewById(R.id.pk_user_select_btn_2);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelectSomeOneActivity_.this.click(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.pk_user_select_btn_1);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelectSomeOneActivity_.this.click(view);
                    }
                });
            }
        }
        // Both avatars share click with the buttons, so tapping an image picks that user the same
        // way as its button.
        if (pk_user_img_1!= null) {
            pk_user_img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectSomeOneActivity_.this.click(view);
                }
            });
        }
        if (pk_user_img_2!= null) {
            pk_user_img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectSomeOneActivity_.this.click(view);
                }
            });
        }
        // Runs last so that getData and setData find the view fields already bound.
        initView();
    }

    /**
     * Intent builder.
     * 
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, SelectSomeOneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the intent's context, and the fragment is kept so a
            // result goes back to it.
            super(fragment.getActivity(), SelectSomeOneActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectSomeOneActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is preferred, then a framework fragment; otherwise the builder
            // starts the activity from its context.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
