package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the layout views into MineFragment's fields and then runs initView; all view fields are
 * null until onViewChanged.
 */
public final class MineFragment_
        extends MineFragment
        implements HasViews, OnViewChangedListener
{
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MineFragment_.FragmentBuilder_ builder()
    {
        return new MineFragment_.FragmentBuilder_();
    }

    /**
     * Registers this fragment on whichever notifier is current, which onCreate swaps in just
     * before.
     */
    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView, so view lookups only work
        // while the view exists.
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The swap makes init_ register on this instance's own notifier; restoring the previous
        // one keeps other fragments unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            // Inflates only when the superclass returned no view; attachToRoot is false because
            // the fragment system attaches the view itself.
            this.contentView_ = inflater.inflate(2130903143, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView()
    {
        // Cleared before the superclass runs so findViewById already returns null during teardown.
        this.contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        this.user_write_letters_layout = ((LinearLayout) hasViews.findViewById(2131493354));
        this.member_space_user_age = ((TextView) hasViews.findViewById(2131493013));
        this.ll_wodetequan = ((LinearLayout) hasViews.findViewById(2131493358));
        this.user_info_progress = ((TextView) hasViews.findViewById(2131493348));
        this.member_space_user_image = ((SimpleDraweeView) hasViews.findViewById(2131492971));
        this.ll_lingquhuafei = ((LinearLayout) hasViews.findViewById(2131493361));
        this.member_space_user_area = ((TextView) hasViews.findViewById(2131493014));
        this.mine_tv_xingzuo = ((TextView) hasViews.findViewById(2131493352));
        this.Image_shenhe = ((ImageView) hasViews.findViewById(2131493012));
        this.mine_tv_tizhong = ((TextView) hasViews.findViewById(2131493351));
        this.member_space_user_name = ((TextView) hasViews.findViewById(2131493347));
        this.ll_zhengyoutiaojian = ((LinearLayout) hasViews.findViewById(2131493363));
        this.ll_wodexiangce = ((LinearLayout) hasViews.findViewById(2131493359));
        this.mine_tv_xueli = ((TextView) hasViews.findViewById(2131493353));
        this.mine_tv_shengao = ((TextView) hasViews.findViewById(2131493350));
        this.ll_liwucanghu = ((LinearLayout) hasViews.findViewById(2131493362));
        this.user_jiben_ziliao = ((LinearLayout) hasViews.findViewById(2131493357));
        this.user_vip_layout = ((LinearLayout) hasViews.findViewById(2131493355));
        this.user_level_layout = ((LinearLayout) hasViews.findViewById(2131493356));
        this.ll_zhaohushezhi = ((LinearLayout) hasViews.findViewById(2131493360));
        // Must run after every field above is assigned, since setOnClickListener dereferences all
        // of them.
        initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so initView runs again on every view recreation.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MineFragment_.FragmentBuilder_, MineFragment>
    {
        @Override
        public MineFragment build()
        {
            MineFragment_ fragment_ = new MineFragment_();
            // Builder arguments become the fragment's arguments.
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
