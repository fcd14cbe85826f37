package com.ixnetor.tongcheng.base;

import com.google.gson.reflect.TypeToken;
import com.ixnetor.tongcheng.doMain.ResultInfo;

/**
 * Gson TypeToken of ResultInfo<T>, read from its generic superclass; it keeps a reference to
 * its fragment.
 */
class BaseFragmentTypeToken<T> extends TypeToken<ResultInfo<T>>
{
  final BaseFragment fragment;

  BaseFragmentTypeToken(BaseFragment fragment) {
    this.fragment = fragment;
  }
}
