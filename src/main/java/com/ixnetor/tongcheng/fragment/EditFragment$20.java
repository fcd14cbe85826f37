package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked education in mXueli. No view text is changed here.
 */
class EditFragment$20 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$20(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mXueli = text;
	}
}
