/*
 * Subclass of SearchFragment that inflates activity_search_fragment, binds the condition icon, the
 * empty-state text, the XListView and the condition text, then calls initView. Taps on the top bar
 * are forwarded to the superclass's click method. onCreate swaps in this instance's notifier so
 * that init_ registers the fragment on it. onViewCreated fires the notifier to run onViewChanged.
 * findViewById reads from the root kept between onCreateView and onDestroyView, so it returns null
 * outside that window. FragmentBuilder_ returns this subclass with its arguments set.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.view.listview.XListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFragment_
    extends SearchFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public SearchFragment_() {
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
        // The static notifier slot is replaced only for the duration of onCreate. This ensures
        // registration lands on this instance's notifier, and the previous notifier is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view takes priority; the layout is inflated only if it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_search_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Dropping the root reference stops findViewById from reaching a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        search_fragment_top_show_condition_icon = ((ImageView) hasViews.findViewById(R.id.search_fragment_top_show_condition_icon));
        tv_noData = ((TextView) hasViews.findViewById(R.id.tv_noData));
        listview = ((XListView) hasViews.findViewById(R.id.listview));
        conditiontext = ((TextView) hasViews.findViewById(R.id.conditiontext));
        // The field rl_showSearch is bound to the view with id search_fragment_top_ll, so the
        // field name and the id differ.
        rl_showSearch = ((RelativeLayout) hasViews.findViewById(R.id.search_fragment_top_ll));
        // The listener is attached only when the view exists; without it, taps on the top bar
        // never reach click.
        if (rl_showSearch!= null) {
            rl_showSearch.setOnClickListener(new View.OnClickListener(){


                public void onClick(View view) {
                    SearchFragment_.this.click(view);
                }

            }
            );
        }
        // initView runs last because the five fields above must already be assigned.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchFragment>
    {

        @Override
        public SearchFragment build() {
            SearchFragment_ fragment_ = new SearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
