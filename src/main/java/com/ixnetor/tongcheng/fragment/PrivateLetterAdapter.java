/*
 * Turns each entry of the fragment's privateUsers list into a row showing nickname, avatar, a
 * short profile line, a read marker and the time. The adapter holds no list of its own: every call
 * reads the fragment's field at that moment, so the fragment can replace the list and then call
 * notifyDataSetChanged. getView reuses a recycled row's PrivateLetterViewHolder through the view's
 * tag and fills it from the entry.
 */
package com.ixnetor.tongcheng.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.utils.DateUtils;

import java.util.Date;

class PrivateLetterAdapter extends BaseAdapter {

	final PrivateLetterFragment fragment;

	PrivateLetterAdapter(PrivateLetterFragment privateLetterFragment) {
		this.fragment = privateLetterFragment;
	}

	@Override
	public int getCount() {
		// The count is read live from the field, so it follows each new list the fragment assigns.
		return fragment.privateUsers.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, not the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final PrivateLetterEntity privateuser = fragment.privateUsers.get(position);
		PrivateLetterViewHolder holder;
		View view = convertView;
		// A row is inflated only when there is no recycled view. Its holder goes into the tag, so
		// the else branch can take it back.
		if (view == null) {
			LayoutInflater mInflater = LayoutInflater.from(fragment.mContext);
			view = mInflater.inflate(R.layout.item_likeme, null);
			holder = new PrivateLetterViewHolder(PrivateLetterAdapter.this.fragment);
			view.setTag(holder);
		} else {
			holder = (PrivateLetterViewHolder) view.getTag();
		}
		// The views are looked up again on every bind, for recycled rows too.
		holder.desc_text_view = (TextView) view
				.findViewById(R.id.desc_text_view);
		holder.img_look = (ImageView) view.findViewById(R.id.img_look);
		holder.show_time = (TextView) view.findViewById(R.id.show_time);
		holder.user_icon = (SimpleDraweeView) view.findViewById(R.id.user_icon);
		holder.user_name = (TextView) view.findViewById(R.id.user_name);
		holder.user_name.setText(privateuser.getNickname());

		// TextUtils.isEmpty covers both null and an empty string, so either one shows the default
		// icon.
		if (!TextUtils.isEmpty(privateuser.getAvatar())) {
			holder.user_icon.setImageURI(Uri.parse(privateuser.getAvatar()));
		} else {
			holder.user_icon.setImageResource(R.drawable.default_icon);
		}

		// The shengao and local values are joined with no separator between them.
		holder.desc_text_view.setText(privateuser.getAge() + "岁 "
				+ privateuser.getShengao() + privateuser.getLocal());

		// The marker is hidden only when unReaded is TRUE, which ItemClick sets when an entry is
		// opened. Null and false both show it.
		if (privateuser.unReaded == null) {
			holder.img_look.setVisibility(View.VISIBLE);
		} else {
			if (privateuser.unReaded == true) {
				holder.img_look.setVisibility(View.GONE);
			} else {
				holder.img_look.setVisibility(View.VISIBLE);
			}
		}

		// The time must be non-null, since longValue unboxes it. It is taken as epoch
		// milliseconds, as new Date(long) expects.
		holder.show_time.setText(DateUtils.formatDate(new Date(
				privateuser.time.longValue())));
		return view;
	}

}
