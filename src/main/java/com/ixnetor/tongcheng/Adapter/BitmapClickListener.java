/*
 * Click listener that bindImageMessage attaches to each image thumbnail; it keeps its adapter.
 */
package com.ixnetor.tongcheng.Adapter;

import android.view.View;

class BitmapClickListener implements View.OnClickListener {

	final  ChatMessageAdapter parentAdapter;

	BitmapClickListener(ChatMessageAdapter parentAdapter) {
		this.parentAdapter = parentAdapter;
	}

	@Override
	public void onClick(View v) {
	}

}
