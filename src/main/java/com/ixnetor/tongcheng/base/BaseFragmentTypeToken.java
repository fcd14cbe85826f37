package com.ixnetor.tongcheng.base;

import com.google.gson.reflect.TypeToken;

/**
 * Gson TypeToken subclass that only keeps a reference to its fragment.
 */
class BaseFragmentTypeToken extends TypeToken
{
  final BaseFragment fragment;

  BaseFragmentTypeToken(BaseFragment fragment) {
    this.fragment = fragment;
  }
}
