package com.ixnetor.tongcheng.base;

import android.view.View;

/**
 * Click handler that only calls access$000 on its activity.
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
    BaseFragmentActivity.access$000(activity);
  }
}
