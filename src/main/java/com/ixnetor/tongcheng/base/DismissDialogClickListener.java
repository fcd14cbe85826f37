/*
 * Closes BaseActivity's prompt dialog on click; it sits in the same package because closeDialog is
 * package-private.
 */
package com.ixnetor.tongcheng.base;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final BaseActivity activity;

    DismissDialogClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeDialog();
    }
}
