/*
 * Click handler that does nothing but call closeDialog on the fragment it was built with,
 * whichever view was clicked.
 */
package com.ixnetor.tongcheng.base;

import android.view.View;

class BaseFragmentDialogCloseListener implements View.OnClickListener
{
  final BaseFragment fragment;

  BaseFragmentDialogCloseListener(BaseFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    fragment.closeDialog();
  }
}
