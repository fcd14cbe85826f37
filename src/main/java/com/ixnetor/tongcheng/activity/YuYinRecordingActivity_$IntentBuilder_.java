package com.ixnetor.tongcheng.activity;

import android.app.Fragment;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class YuYinRecordingActivity_$IntentBuilder_
		extends
		ActivityIntentBuilder<YuYinRecordingActivity_$IntentBuilder_> {

	private Fragment fragment_;
	private android.support.v4.app.Fragment fragmentSupport_;

	public YuYinRecordingActivity_$IntentBuilder_(Context context) {
		super(context,
				com.ixnetor.tongcheng.activity.YuYinRecordingActivity_.class);
	}

	public YuYinRecordingActivity_$IntentBuilder_(Fragment fragment) {
		// The fragment must be attached, because its activity supplies the context.
		super(fragment.getActivity(),
				com.ixnetor.tongcheng.activity.YuYinRecordingActivity_.class);
		fragment_ = fragment;
	}

	public YuYinRecordingActivity_$IntentBuilder_(
			android.support.v4.app.Fragment fragment) {
		super(fragment.getActivity(),
				com.ixnetor.tongcheng.activity.YuYinRecordingActivity_.class);
		fragmentSupport_ = fragment;
	}

	@Override
	public void startForResult(int requestCode) {
		// Starting through the fragment sends the result to the fragment's own onActivityResult.
		// The support fragment is checked first. Otherwise the start goes through the context.
		if (fragmentSupport_ != null) {
			fragmentSupport_.startActivityForResult(intent, requestCode);
		} else if (fragment_ != null) {
			fragment_.startActivityForResult(intent, requestCode);
		} else {
			super.startForResult(requestCode);
		}
	}
}
