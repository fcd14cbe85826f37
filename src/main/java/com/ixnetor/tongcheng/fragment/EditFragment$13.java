package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked partner location in mTaLocation. No view text changes here.
 */
class EditFragment$13 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$13(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mTaLocation = text;
	}
}
