package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked value in mLove. No view text is changed here.
 */
class EditFragment$27 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$27(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mLove = text;
	}
}
