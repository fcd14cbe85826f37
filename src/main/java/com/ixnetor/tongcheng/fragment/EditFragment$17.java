package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked upper height in mTaHeightOne. No view text changes here.
 */
class EditFragment$17 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$17(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mTaHeightOne = text;
	}
}
