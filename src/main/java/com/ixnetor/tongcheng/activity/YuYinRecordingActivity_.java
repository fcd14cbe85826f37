/*
 * Binds views and click handlers for YuYinRecordingActivity and builds intents that launch it.
 * onCreate installs this instance's OnViewChangedNotifier while super.onCreate runs, so the
 * listener registration in init_ goes to it, and then restores the previous notifier. Each
 * setContentView overload notifies after the layout is set, which runs onViewChanged to assign the
 * parent's views, attach the playback click, and call initView. IntentBuilder_ targets this class
 * from a Context, a framework Fragment or a support Fragment. It starts for a result through
 * whichever fragment created it.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YuYinRecordingActivity_ extends YuYinRecordingActivity
		implements HasViews, OnViewChangedListener {

	/**
	 * Owned by this instance, so only its own listener receives the view-changed notice.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier returns the notifier that was current; it is put back after
		// super.onCreate, so registrations from other instances are unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Set after the notifier swap. The override below then notifies, so initView runs only
		// once the layout exists.
		setContentView(R.layout.activity_yuyin_recording);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Notifying after super lets findViewById in onViewChanged see the new layout; the other
		// two overloads do the same.
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		ly_rel = (RelativeLayout) hasViews.findViewById(R.id.ly_rel);
		ly_time = (TextView) hasViews.findViewById(R.id.ly_time);
		horn = (ImageView) hasViews.findViewById(R.id.horn);
		voice_text = (TextView) hasViews.findViewById(R.id.voice_text);
		recording = (LinearLayout) hasViews.findViewById(R.id.recording);
		xsmf = (TextView) hasViews.findViewById(R.id.xsmf);
		lying_iv = (ImageView) hasViews.findViewById(R.id.lying_iv);
		View view_play = hasViews.findViewById(R.id.message_voice_body);
		// A layout without message_voice_body leaves playback without a click handler rather than
		// failing.
		if (view_play != null) {
			view_play.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					click(view);
				}
			});
		}
		// Called last because initView uses recording, xsmf and the other fields assigned above.
		initView();
	}

	/**
	 * Each factory picks the constructor that fixes where startForResult sends the request.
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(
			Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(
			android.support.v4.app.Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	public static class IntentBuilder_
			extends
			ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context,
					com.ixnetor.tongcheng.activity.YuYinRecordingActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment's activity serves as the context; fragment_ is kept so the result
			// returns to the fragment.
			super(fragment.getActivity(),
					com.ixnetor.tongcheng.activity.YuYinRecordingActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(
				android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(),
					com.ixnetor.tongcheng.activity.YuYinRecordingActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// The support fragment is tried first, then the framework fragment; with neither, the
			// base builder starts from its context.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else if (fragment_ != null) {
				fragment_.startActivityForResult(intent, requestCode);
			} else {
				super.startForResult(requestCode);
			}
		}
	}
}
