package com.ixnetor.tongcheng.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;

/**
 * The three child views are looked up once, when the holder is created.
 */
class RecommendViewHolder extends RecyclerView.ViewHolder{
	final RecommendAdapter adapter;
	RecommendViewHolder(RecommendAdapter recommendAdapter, View v) {
		super(v);
		adapter = recommendAdapter;
		rl_ganxingquren = (RelativeLayout)v.findViewById(R.id.rl_ganxingquren);
		sdv_icon = (SimpleDraweeView)v.findViewById(R.id.sdv_icon);
		iv_top_photo = (Button)v.findViewById(R.id.iv_top_photo);
	}
	RelativeLayout rl_ganxingquren;
	SimpleDraweeView sdv_icon;
	Button iv_top_photo;
}
