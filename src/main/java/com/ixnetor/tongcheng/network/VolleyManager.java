/*
 * Keeps one process-wide Volley request queue backed by OkHttpStack. initialize must run first,
 * because getQueue and add2 throw IllegalStateException until the queue exists.
 */
package com.ixnetor.tongcheng.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyManager {

	private static RequestQueue queue;
	
	public static RequestQueue getQueue()
	{
		if(queue == null)
			throw new  IllegalStateException("Not initialized");
		return queue;
	}
	
	public static void initialize(Context context)
	{
		queue = Volley.newRequestQueue(context, new OkHttpStack());
	}
	
	public static void add2(Request<?> req)
	{
		getQueue().add(req);
	}
	
}
