package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked birth year in mYear. No view text is changed here.
 */
class EditFragment$3 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$3(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mYear = text;
	}
}
