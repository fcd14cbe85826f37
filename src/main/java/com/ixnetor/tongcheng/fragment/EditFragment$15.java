package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked upper age in mTaAgeOne. No view text changes here.
 */
class EditFragment$15 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$15(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mTaAgeOne = text;
	}
}
