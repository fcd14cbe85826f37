/*
 * Gson type token for ResultInfo<T> that also keeps a reference to its BaseActivity.
 */
package com.ixnetor.tongcheng.base;

import com.google.gson.reflect.TypeToken;
import com.ixnetor.tongcheng.doMain.ResultInfo;

class BaseActivityTypeToken<T> extends TypeToken<ResultInfo<T>> {
    final BaseActivity activity;

    BaseActivityTypeToken(BaseActivity activity) {
        super();
        this.activity = activity;
    }
}
