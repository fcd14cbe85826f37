package com.ixnetor.tongcheng.activity;

import android.app.Fragment;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds the intent for AboutActivity_ from a context, a platform fragment or a support fragment.
 */
public class AboutActivity_$IntentBuilder_
    extends ActivityIntentBuilder<AboutActivity_$IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public AboutActivity_$IntentBuilder_(Context context) {
        super(context, AboutActivity_.class);
    }

    public AboutActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), AboutActivity_.class);
        fragment_ = fragment;
    }

    public AboutActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), AboutActivity_.class);
        fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
        // A support fragment takes precedence, then a platform fragment, so the result reaches
        // that fragment's onActivityResult. Otherwise the context starts the activity.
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
