package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked value in mBody. No view text is changed here.
 */
class EditFragment$23 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$23(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mBody = text;
	}
}
