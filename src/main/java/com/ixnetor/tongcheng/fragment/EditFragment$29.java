package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked value in mParent. No view text is changed here.
 */
class EditFragment$29 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$29(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mParent = text;
	}
}
