package com.ixnetor.tongcheng.base;

import android.view.View;

/**
 * Click handler that only closes its activity's dialog.
 */
class BaseFragmentActivityCloseListener implements View.OnClickListener
{
  final BaseFragmentActivity activity;

  BaseFragmentActivityCloseListener(BaseFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    activity.closeDialog();
  }
}
