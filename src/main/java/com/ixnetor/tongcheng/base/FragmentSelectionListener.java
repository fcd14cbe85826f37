/*
 * Callback contract for being told which fragment is now selected.
 */
package com.ixnetor.tongcheng.base;

public abstract interface FragmentSelectionListener
{
  public abstract void setSelectedFragment(BaseFragment fragment);
}
