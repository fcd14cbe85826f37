package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked value in mIntimacy. No view text is changed here.
 */
class EditFragment$28 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$28(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mIntimacy = text;
	}
}
