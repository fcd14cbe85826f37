package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked weight in mWeight. No view text is changed here.
 */
class EditFragment$11 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$11(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mWeight = text;
	}
}
