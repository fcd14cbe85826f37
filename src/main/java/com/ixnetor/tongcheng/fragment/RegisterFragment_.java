/*
 * RegisterFragment_ extends RegisterFragment to supply its view and click wiring. onCreate swaps
 * in this instance's own notifier so that init_ registers the fragment as a listener on it.
 * onViewCreated then fires that notifier, which calls onViewChanged to bind four views to click().
 * builder() returns a FragmentBuilder_ that creates this subclass and attaches the collected
 * arguments.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.tongcheng.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFragment_
        extends RegisterFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the inflated view from onCreateView until onDestroyView; findViewById depends on it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registers this fragment on whichever notifier is current, which onCreate has set to
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Creates a new FragmentBuilder for the RegisterFragment
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the swap only affects
        // registrations made during this call.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; otherwise fragment_register is inflated without
        // attaching to container, which the fragment framework attaches itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the listeners are bound once the view
        // hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Looks up views only inside contentView_, returning null before onCreateView or after
     * onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is null-checked, so a layout without one of these ids simply skips that
        // binding.
        View bt_fahao = hasViews.findViewById(R.id.bt_fahao);
        if (bt_fahao != null) {
            bt_fahao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.click(view);
                }

            });
        }
        View bt_dengdai = hasViews.findViewById(R.id.bt_dengdai);
        if (bt_dengdai != null) {
            bt_dengdai.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.click(view);
                }

            });
        }
        View v_back = hasViews.findViewById(R.id.v_back);
        if (v_back != null) {
            v_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.click(view);
                }

            });
        }
        View tv_Protocol = hasViews.findViewById(R.id.tv_Protocol);
        if (tv_Protocol != null) {
            tv_Protocol.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.click(view);
                }

            });
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, RegisterFragment> {

        @Override
        public RegisterFragment build() {
            // Passes the arguments collected by the builder to the new fragment before returning
            // it.
            RegisterFragment_ fragment_ = new RegisterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
