package com.ixnetor.tongcheng.activity;

import android.app.Fragment;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Intent builder.
 * 
 */
public class SelectSomeOneActivity_$IntentBuilder_
        extends ActivityIntentBuilder<SelectSomeOneActivity_$IntentBuilder_>
{

    /**
     * At most one of these is set, by the constructor used, and it decides who receives the
     * result.
     */
    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;

    public SelectSomeOneActivity_$IntentBuilder_(Context context) {
        super(context, SelectSomeOneActivity_.class);
    }

    /**
     * The intent's context is the fragment's activity.
     */
    public SelectSomeOneActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), SelectSomeOneActivity_.class);
        fragment_ = fragment;
    }

    public SelectSomeOneActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), SelectSomeOneActivity_.class);
        supportFragment_ = fragment;
    }

    /**
     * The support fragment is checked first, then the platform one, so the result reaches that
     * fragment's onActivityResult. Otherwise the context starts the activity.
     */
    @Override
    public void startForResult(int requestCode) {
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
