package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked housing in mHousing. No view text is changed here.
 */
class EditFragment$25 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$25(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mHousing = text;
	}
}
