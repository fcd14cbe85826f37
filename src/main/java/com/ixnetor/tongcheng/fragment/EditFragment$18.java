package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

/**
 * Records the picked partner education in mTaXueli. No view text changes here.
 */
class EditFragment$18 implements OnSelectListener{
	final EditFragment editFragment;

	EditFragment$18(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	public void onSelect(String text){
		editFragment.mTaXueli = text;
	}
}
