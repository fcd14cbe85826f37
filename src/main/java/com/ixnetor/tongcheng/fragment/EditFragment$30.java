package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked value in mChild. No view text is changed here.
 */
class EditFragment$30 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$30(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mChild = text;
	}
}
