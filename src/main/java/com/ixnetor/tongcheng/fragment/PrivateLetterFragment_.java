/*
 * Adds the view plumbing to PrivateLetterFragment. It inflates fragment_privateletters when the
 * parent class returns no view, binds listview and tv_noData, routes list taps to ItemClick, and
 * then calls initView. The order matters: onCreate makes this fragment's notifier current so init_
 * registers the fragment as its listener, and onViewCreated fires that notifier, which leads to
 * onViewChanged. FragmentBuilder_ builds this subclass with the given arguments.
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

public final class PrivateLetterFragment_ extends PrivateLetterFragment
		implements HasViews, OnViewChangedListener {

	/**
	 * Holds the listener registered while onCreate runs. onViewCreated fires it.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private View contentView_;

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public View findViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, while contentView_ is unset.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment's own notifier is made current only while init_ runs, so the registration
		// lands on it. The previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Leads to onViewChanged, which binds the views and runs initView.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_privateletters,
					container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		contentView_ = null;
		super.onDestroyView();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Both fields must be set before initView, which uses them right away.
		listview = (XListView) hasViews.findViewById(R.id.privateletters_listview);
		tv_noData = (TextView) hasViews.findViewById(R.id.no_data);
		if (listview != null) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The raw list position is passed on. ItemClick subtracts one from it.
					PrivateLetterFragment_.this.ItemClick(position);
				}
			});
		}
		initView();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, PrivateLetterFragment> {

		@Override
		public PrivateLetterFragment build() {
			// Builds the subclass, so the view binding above takes part.
			PrivateLetterFragment_ fragment_ = new PrivateLetterFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}

}
