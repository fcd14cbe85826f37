/*
 * Dialog button handler that just dismisses the dialog it was clicked in.
 */
package com.ixnetor.tongcheng.activity;

import android.content.DialogInterface;

final class InstallPluginCancelListener implements DialogInterface.OnClickListener {
	final BankAcitivity_one activity;

	InstallPluginCancelListener(BankAcitivity_one activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
