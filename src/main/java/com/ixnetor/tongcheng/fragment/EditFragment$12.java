package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked value in mXuexing. No view text is changed here.
 */
class EditFragment$12 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$12(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mXuexing = text;
	}
}
