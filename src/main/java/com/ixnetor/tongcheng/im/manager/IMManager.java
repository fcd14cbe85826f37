package com.ixnetor.tongcheng.im.manager;

import android.content.Context;

/**
 * Base of the managers IMService runs: it hands them the context, then calls register and onStart;
 * reset undoes register on logout.
 */
public abstract class IMManager {

    protected Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public abstract void register();

    public abstract void onStart();

    public abstract void reset();
}
