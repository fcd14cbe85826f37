package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked job in mJob. No view text is changed here.
 */
class EditFragment$21 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$21(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mJob = text;
	}
}
