package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked salary in mSalary. No view text is changed here.
 */
class EditFragment$22 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$22(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mSalary = text;
	}
}
