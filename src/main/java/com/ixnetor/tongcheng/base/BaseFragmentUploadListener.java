/*
 * Click handler that opens the photo upload screen from its fragment, passing false to
 * intent2Activity, and then closes the fragment's dialog.
 */
package com.ixnetor.tongcheng.base;

import android.view.View;

import com.ixnetor.tongcheng.activity.UpPhotoActivity_;

class BaseFragmentUploadListener implements View.OnClickListener
{
  final BaseFragment fragment;

  BaseFragmentUploadListener(BaseFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    fragment.intent2Activity(UpPhotoActivity_.class, false);

    fragment.closeDialog();
  }
}
