package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked height in mHeight. No view text is changed here.
 */
class EditFragment$10 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$10(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mHeight = text;
	}
}
