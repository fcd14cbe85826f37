/*
 * Keeps a letter row's views, which PrivateLetterAdapter looks up on each bind and stores in the
 * row's tag, together with the owning fragment.
 */
package com.ixnetor.tongcheng.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class PrivateLetterViewHolder {

	final PrivateLetterFragment fragment;

	PrivateLetterViewHolder(PrivateLetterFragment privateLetterFragment) {
		this.fragment = privateLetterFragment;
	}
	
	TextView desc_text_view;
	ImageView img_look;
	SimpleDraweeView user_icon;
	TextView user_name;
	TextView show_time;
}
