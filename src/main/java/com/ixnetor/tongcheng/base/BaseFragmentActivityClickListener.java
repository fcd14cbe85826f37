package com.ixnetor.tongcheng.base;

import android.view.View;

import com.ixnetor.tongcheng.activity.UpPhotoActivity_;
import com.ixnetor.tongcheng.activity.YuYinRecordingActivity_;

/**
 * Opens the photo upload screen when type is 1 and the voice recording screen for any other value.
 * Both paths then close the activity's dialog.
 */
class BaseFragmentActivityClickListener implements View.OnClickListener
{
  final BaseFragmentActivity activity;
  final int type;

  BaseFragmentActivityClickListener(BaseFragmentActivity activity, int type) {
    this.activity = activity;

    this.type = type;
  }

  @Override
  public void onClick(View view)
  {
    if (1 == type) {
      activity.intent2Activity(UpPhotoActivity_.class, false);
      activity.closeDialog();
    } else {
      activity.intent2Activity(YuYinRecordingActivity_.class, false);

      activity.closeDialog();
    }
  }
}
