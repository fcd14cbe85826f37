/*
 * Keeps one recommendation card's views. It saves the button's own background and text colours
 * when the holder is built, before any bind changes them, so RecommendAdapter can put them back
 * for users not yet greeted.
 */
package com.ixnetor.tongcheng.fragment;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;

class RecommendViewHolder extends RecyclerView.ViewHolder{
	final RecommendAdapter adapter;
	RecommendViewHolder(RecommendAdapter recommendAdapter, View v) {
		super(v);
		adapter = recommendAdapter;
		rl_ganxingquren = (RelativeLayout)v.findViewById(R.id.rl_ganxingquren);
		sdv_icon = (SimpleDraweeView)v.findViewById(R.id.sdv_icon);
		iv_top_photo = (Button)v.findViewById(R.id.iv_top_photo);
		// Read right after the lookup, because binding a greeted user replaces both with white on
		// gray.
		helloBackground = iv_top_photo.getBackground();
		helloTextColors = iv_top_photo.getTextColors();
	}
	RelativeLayout rl_ganxingquren;
	SimpleDraweeView sdv_icon;
	Button iv_top_photo;
	/** The button's own look, put back when the holder is bound to a user not greeted. */
	final Drawable helloBackground;
	final ColorStateList helloTextColors;
}
