package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked partner income in mTaSalary. No view text changes here.
 */
class EditFragment$19 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$19(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mTaSalary = text;
	}
}
