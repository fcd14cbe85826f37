/*
 * Click handler that forwards every click on its bound view to the owning activity's showppw
 * method.
 */
package com.ixnetor.tongcheng.activity;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {

    final OtherInfoActivity activity;

    ShowPopupClickListener(OtherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showppw();
    }
}
