/*
 * Extends LoginFragment to inflate the login layout, bind the two text fields and three click
 * targets, and then call initView once binding is done. onCreate makes this fragment's own
 * notifier current only while super.onCreate runs, and onViewCreated fires that notifier, which
 * calls onViewChanged with this fragment as the view source. findViewById searches the cached
 * content view, so it returns null before onCreateView and after onDestroyView.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixnetor.tongcheng.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_ extends LoginFragment implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	private void init_(Bundle savedInstanceState) {
		// Registration goes to whichever notifier is current, which onCreate has set to
		// onViewChangedNotifier_.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public View findViewById(int id) {
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The previous notifier is restored afterwards, so later registrations elsewhere do not
		// land on this fragment.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view from the parent is kept if it returns one; otherwise login_fragment is inflated
		// without attaching to the container, which the framework attaches itself.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.login_fragment, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super so lookups through findViewById return null once the view is torn
		// down.
		contentView_ = null;
		super.onDestroyView();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		login_pwd = ((EditText) hasViews.findViewById(R.id.login_pwd));
		login_name = ((EditText) hasViews.findViewById(R.id.login_name));
		View registerView = hasViews.findViewById(R.id.login_register);
		// Each listener is attached only if its view exists in the layout, and all three route to
		// click.
		if (registerView != null) {
			registerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.click(view);
				}
			}
			);
		}
		View loginView = hasViews.findViewById(R.id.login_tv_btn);
		if (loginView != null) {
			loginView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.click(view);
				}
			}
			);
		}
		View actionMineView = hasViews.findViewById(R.id.action_mine);
		if (actionMineView != null) {
			actionMineView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.click(view);
				}
			}
			);
		}
		// Runs last, after login_name and login_pwd have been assigned.
		initView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LoginFragment> {

		@Override
		public LoginFragment build() {
			LoginFragment_ fragment_ = new LoginFragment_();
			// Arguments collected by the builder are set before the fragment is returned, so
			// getArguments sees them.
			fragment_.setArguments(args);
			return fragment_;
		}

	}
}
