package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked marital status in mMarriage. No view text changes here.
 */
class EditFragment$24 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$24(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mMarriage = text;
	}
}
