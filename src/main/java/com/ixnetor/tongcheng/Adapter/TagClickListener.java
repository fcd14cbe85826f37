/*
 * Handles taps on the linked phrase by reading the clicked view's Integer tag, which
 * linkifyServiceText sets to 0 or 1.
 */
package com.ixnetor.tongcheng.Adapter;

import android.view.View;

class TagClickListener implements View.OnClickListener {

	final  ChatMessageAdapter parentAdapter;

	TagClickListener(ChatMessageAdapter parentAdapter) {
		this.parentAdapter = parentAdapter;
	}

	@Override
	public void onClick(View v) {

		int flag = ((Integer) v.getTag()).intValue();
		switch (flag) {
		case 0:
			break;

		case 1:
			break;
		}
	}
}
