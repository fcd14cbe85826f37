package com.ixnetor.tongcheng.base;

import com.google.gson.reflect.TypeToken;

/**
 * Gson TypeToken subclass that only keeps a reference to its activity.
 */
class BaseFragmentActivityTypeToken extends TypeToken
{
  final BaseFragmentActivity activity;

  BaseFragmentActivityTypeToken(BaseFragmentActivity activity)
  {
    this.activity = activity;
  }
}
