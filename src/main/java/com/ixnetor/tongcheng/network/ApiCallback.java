/*
 * Adapts Volley's separate success and error listeners into one object: onResponse forwards to
 * onSuccess and onErrorResponse to onError, so subclasses implement only those two.
 */
package com.ixnetor.tongcheng.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ApiCallback<T> implements Response.ErrorListener, Response.Listener<T> {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        onError(volleyError);
    }

    @Override
    public void onResponse(T jsonObject) {
        onSuccess(jsonObject);
    }

    protected abstract void onSuccess(T jsonObject);

    protected abstract void onError(VolleyError volleyError);
}
