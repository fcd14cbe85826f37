/*
 * Binds the fragment's mUserinfos to horizontal recommendation cards, reading the list live from
 * the fragment. A tap on the card or on its button greets the user once through
 * fragment.sayHelloToSomeOne. It then sets havehello to 1 on the shared UserInfo and turns the
 * button white on gray. Because the mark is kept on the UserInfo, later binds of the same user
 * show the greeted look. This lasts until initImageData replaces the list.
 */
package com.ixnetor.tongcheng.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.doMain.UserInfo;

/**
 * 推荐
 */
class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder>{

	private final PrivateLetterFragment fragment;

	RecommendAdapter(PrivateLetterFragment privateLetterFragment) {
		this.fragment = privateLetterFragment;
	}

	@Override
	public int getItemCount() {
		// The size comes from the fragment's field, which initImageData replaces.
		return fragment.mUserinfos.size();
	}

	@Override
	public void onBindViewHolder(final RecommendViewHolder holder,int position) {
		final UserInfo userinfo = fragment.mUserinfos.get(position);
		holder.sdv_icon.setImageURI(Uri.parse(fragment.mUserinfos.get(position).avatar));
		// The button's look follows this user, since a recycled holder may show another user's.
		if(userinfo.havehello == 1){
			holder.iv_top_photo.setTextColor(Color.WHITE);
			holder.iv_top_photo.setBackgroundColor(Color.GRAY);
		}else{
			holder.iv_top_photo.setTextColor(holder.helloTextColors);
			holder.iv_top_photo.setBackgroundDrawable(holder.helloBackground);
		}
		// The card and its button do the same thing. The havehello check stops a second greeting
		// from either one.
		holder.rl_ganxingquren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The greeting is sent only while havehello is not 1.
				if(userinfo.havehello != 1){
					fragment.sayHelloToSomeOne(userinfo.user_id, userinfo.nickname, userinfo.avatar, 6, null);
					// The mark is set on the shared UserInfo, so a rebind of this user keeps the
					// greeted look.
					userinfo.havehello = 1;
					holder.iv_top_photo.setTextColor(Color.WHITE);
					holder.iv_top_photo.setBackgroundColor(Color.GRAY);
				}
			}
		});
		holder.iv_top_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userinfo.havehello != 1){
					fragment.sayHelloToSomeOne(userinfo.user_id, userinfo.nickname, userinfo.avatar, 6, null);
					userinfo.havehello = 1;
					holder.iv_top_photo.setTextColor(Color.WHITE);
					holder.iv_top_photo.setBackgroundColor(Color.GRAY);
				}
			}
		});
	}

	@Override
	public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent for its layout parameters, but not attached, because
		// RecyclerView adds the view itself.
		View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_recommend_list, parent, false);
		return new RecommendViewHolder(this, v);
	}
	

}
