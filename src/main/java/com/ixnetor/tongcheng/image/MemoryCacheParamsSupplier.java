/*
 * Raw Fresco Supplier that returns the same MemoryCacheParams object on every get call, so the
 * limits stay fixed after construction.
 */
package com.ixnetor.tongcheng.image;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class MemoryCacheParamsSupplier implements Supplier
{
  final MemoryCacheParams params;

  MemoryCacheParamsSupplier(MemoryCacheParams params) {
    this.params = params;
  }

  public MemoryCacheParams getParams()
  {
    return params;
  }

  @Override
  public Object get()
  {
    return getParams();
  }
}
