package com.ixnetor.tongcheng.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class EditFragment$2 implements TextWatcher {
	final EditFragment editFragment;

	EditFragment$2 (EditFragment editFragment) {this.editFragment = editFragment;}

	private int max = 7; // 最大值
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Warns when an edit would reach past 7 characters.
		if (start + count > max) {
			Toast.makeText(editFragment.getActivity(), "输入过长", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > max) {
			// Trimming here re-runs the watcher. The second pass sees exactly 7 characters and
			// stops.
			s.delete(max, s.length());
		}
	}
}
