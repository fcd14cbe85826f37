/*
 * On click, opens UpPhotoActivity_ from the owning activity and then dismisses that activity's
 * dialog.
 */
package com.ixnetor.tongcheng.activity;

import android.view.View;

class UpPhotoClickListener implements View.OnClickListener {

    final OtherInfoActivity activity;

    UpPhotoClickListener(OtherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.intent2Activity(UpPhotoActivity_.class, false);
        // The dialog field must be non-null at this point, or the click throws.
        activity.dialog.dismiss();
    }
}
