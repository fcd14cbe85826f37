package com.ixnetor.tongcheng.base;

import android.view.View;

import com.ixnetor.tongcheng.activity.UpPhotoActivity_;

/**
 * Click handler that opens the photo upload screen, then closes the activity's dialog.
 */
class BaseActivityUploadListener implements View.OnClickListener
{
  final BaseActivity activity;

  BaseActivityUploadListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    activity.intent2Activity(UpPhotoActivity_.class, false);
    activity.closeDialog();
  }
}
