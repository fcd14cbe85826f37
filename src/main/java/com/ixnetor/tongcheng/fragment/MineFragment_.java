/*
 * Supplies the layout and binds views for the profile fragment. onCreate registers this instance
 * with its notifier, and onCreateView inflates fragment_mine when the parent returns no view.
 * onViewCreated then fires onViewChanged, which looks up each view field by id and calls initView.
 * findViewById searches only the current content view, so it returns null before onCreateView and
 * after onDestroyView. Instances come from builder().build(), which passes on the builder's
 * argument bundle.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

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

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id)
    {
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // This instance's notifier is swapped in around init_ and super.onCreate, so the
        // registration lands in onViewChangedNotifier_. The previous notifier is restored
        // afterwards, so other instances keep their own listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent's view is used first. fragment_mine is inflated with attachToRoot false only
        // when the parent returns null, and the fragment framework attaches the result.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView()
    {
        // Clearing contentView_ before super makes findViewById return null once the view is gone.
        // MineFragment's teardown runs afterwards.
        this.contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Some fields are bound to ids that differ from their names: user_info_progress to
        // textView, Image_shenhe to member_space_user_head_shadow and ll_wodetequan to wodetequan.
        // initView must stay last, because its click wiring needs every field set.
        this.user_write_letters_layout = ((LinearLayout) hasViews.findViewById(R.id.user_write_letters_layout));
        this.member_space_user_age = ((TextView) hasViews.findViewById(R.id.member_space_user_age));
        this.ll_wodetequan = ((LinearLayout) hasViews.findViewById(R.id.wodetequan));
        this.user_info_progress = ((TextView) hasViews.findViewById(R.id.textView));
        this.member_space_user_image = ((SimpleDraweeView) hasViews.findViewById(R.id.member_space_user_image));
        this.ll_lingquhuafei = ((LinearLayout) hasViews.findViewById(R.id.ll_lingquhuafei));
        this.member_space_user_area = ((TextView) hasViews.findViewById(R.id.member_space_user_area));
        this.mine_tv_xingzuo = ((TextView) hasViews.findViewById(R.id.mine_tv_xingzuo));
        this.Image_shenhe = ((ImageView) hasViews.findViewById(R.id.member_space_user_head_shadow));
        this.mine_tv_tizhong = ((TextView) hasViews.findViewById(R.id.mine_tv_tizhong));
        this.member_space_user_name = ((TextView) hasViews.findViewById(R.id.member_space_user_name));
        this.ll_zhengyoutiaojian = ((LinearLayout) hasViews.findViewById(R.id.ll_zhengyoutiaojian));
        this.ll_wodexiangce = ((LinearLayout) hasViews.findViewById(R.id.ll_wodexiangce));
        this.mine_tv_xueli = ((TextView) hasViews.findViewById(R.id.mine_tv_xueli));
        this.mine_tv_shengao = ((TextView) hasViews.findViewById(R.id.mine_tv_shengao));
        this.ll_liwucanghu = ((LinearLayout) hasViews.findViewById(R.id.ll_liwucanghu));
        this.user_jiben_ziliao = ((LinearLayout) hasViews.findViewById(R.id.user_jiben_ziliao));
        this.user_vip_layout = ((LinearLayout) hasViews.findViewById(R.id.user_vip_layout));
        this.user_level_layout = ((LinearLayout) hasViews.findViewById(R.id.user_level_layout));
        this.ll_zhaohushezhi = ((LinearLayout) hasViews.findViewById(R.id.ll_zhaohushezhi));
        initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the content view exists. Passing this as HasViews
        // routes every lookup in onViewChanged through findViewById above.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * build creates a MineFragment_ and sets the builder's args on it, so callers get the binding
     * subclass through the MineFragment type.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<MineFragment_.FragmentBuilder_, MineFragment>
    {
        @Override
        public MineFragment build()
        {
            MineFragment_ fragment_ = new MineFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
