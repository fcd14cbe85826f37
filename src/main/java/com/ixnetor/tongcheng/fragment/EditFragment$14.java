package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.view.OnSelectListener;

import java.util.ArrayList;

class EditFragment$14 implements OnSelectListener{
	final EditFragment editFragment;
	final ArrayList mTaAgesOne;

	EditFragment$14(EditFragment editFragment, ArrayList mTaAgesOne) {
		this.editFragment = editFragment;
		this.mTaAgesOne = mTaAgesOne;
	}

	@Override
	public void onSelect(String text){
		editFragment.mTaAge = text;
		// Moves the upper-age picker to the entry equal to the picked lower age. With no match it
		// uses index 0. With duplicates the last match wins.
		int temp = 0;
		for (int i = 0;i<mTaAgesOne.size();i++){
			if (mTaAgesOne.get(i).equals(text)){
				temp = i;
			}
		}
		editFragment.ta_age_picker_one.setSelected(temp);
		editFragment.mTaAgeOne = (String) mTaAgesOne.get(temp);
	}
}
