package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked value in mDistance_love. No view text is changed here.
 */
class EditFragment$26 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$26(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mDistance_love = text;
	}
}
