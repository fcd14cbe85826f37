/*
 * Dialog button handler that asks UnionPayLauncher to install its plugin, with the activity as
 * context, and then dismisses the dialog.
 */
package com.ixnetor.tongcheng.activity;

import android.content.DialogInterface;

import com.unionplugin.UnionPayLauncher;

final class InstallPluginConfirmListener implements DialogInterface.OnClickListener {
	final BankAcitivity_one activity;

	InstallPluginConfirmListener(BankAcitivity_one activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 安装银联支付控件
		UnionPayLauncher.installPlugin(activity);
		dialog.dismiss();
	}
}
