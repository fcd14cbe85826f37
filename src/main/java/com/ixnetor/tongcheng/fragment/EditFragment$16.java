package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

import java.util.ArrayList;

class EditFragment$16 implements OnSelectListener{
	final EditFragment editFragment;
	final ArrayList mTaHeightsOne;

	EditFragment$16(EditFragment editFragment, ArrayList mTaHeightsOne) {
		this.editFragment = editFragment;
		this.mTaHeightsOne = mTaHeightsOne;
	}

	@Override
	public void onSelect(String text){
		editFragment.mTaHeight = text;
		// Moves the upper-height picker to the entry equal to the picked lower height. With no
		// match it uses index 0. The last match wins.
		int temp = 0;
		for (int i = 0;i<mTaHeightsOne.size();i++){
			if (mTaHeightsOne.get(i).equals(text)){
				temp = i;
			}
		}
		editFragment.ta_height_picker_one.setSelected(temp);
		editFragment.mTaHeightOne = (String) mTaHeightsOne.get(temp);
	}
}
