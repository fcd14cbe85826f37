/*
 * Concrete NoticeMsgFragment, made through builder(), that supplies the layout and field binding
 * its parent relies on. onCreateView inflates nitice_msg_fragment unless the parent returned a
 * view. onViewCreated notifies the notifier registered during onCreate, which calls onViewChanged
 * to look up the seven views into the parent's fields and then run initView.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticeMsgFragment_
    extends NoticeMsgFragment
    implements HasViews, OnViewChangedListener
{


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NoticeMsgFragment_() {
    }

    @Override
    public View findViewById(int id) {
        // Searches only the held content view, so lookups outside the view's lifetime return null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped around init_ so this fragment registers with its own
        // notifier, then restored for other fragments.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; the layout is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.nitice_msg_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so the old hierarchy can be released until the next onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only after the view exists, so the lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null here; none is checked, yet initView and setData dereference
        // several of these fields.
        content = ((TextView) hasViews.findViewById(R.id.content));
        ll_notice = ((LinearLayout) hasViews.findViewById(R.id.ll_notice));
        upPhoto = ((TextView) hasViews.findViewById(R.id.upPhoto));
        time = ((TextView) hasViews.findViewById(R.id.time));
        icon = ((SimpleDraweeView) hasViews.findViewById(R.id.icon));
        shouce = ((TextView) hasViews.findViewById(R.id.shouce));
        editData = ((TextView) hasViews.findViewById(R.id.editData));
        // initView must follow the lookups because setData writes into these views; it runs on
        // every view creation, so the message is redrawn whenever the view is recreated.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NoticeMsgFragment>
    {


        @Override
        public NoticeMsgFragment build() {
            NoticeMsgFragment_ fragment_ = new NoticeMsgFragment_();
            // args is the bundle collected by the builder, later read by initView.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
