/*
 * Click handler that closes the owning OtherInfoActivity by calling finish whenever its bound view
 * is tapped.
 */
package com.ixnetor.tongcheng.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final OtherInfoActivity activity;

    FinishClickListener(OtherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
