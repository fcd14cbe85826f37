package com.ixnetor.tongcheng.base;

import com.google.gson.reflect.TypeToken;
import com.ixnetor.tongcheng.doMain.ResultInfo;

/**
 * Gson TypeToken of ResultInfo<T>, read from its generic superclass; it keeps a reference to
 * its activity.
 */
class BaseFragmentActivityTypeToken<T> extends TypeToken<ResultInfo<T>>
{
  final BaseFragmentActivity activity;

  BaseFragmentActivityTypeToken(BaseFragmentActivity activity)
  {
    this.activity = activity;
  }
}
