/*
 * Sets up process-wide Volley image loading: init creates the request queue, a bitmap LRU cache
 * sized to an eighth of the app's memory class, and an ImageLoader backed by that cache. The
 * static fields stay null until init runs.
 */
package com.ixnetor.tongcheng.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class UmengHelper
{
    public static RequestQueue requestQueue;

    public static LruCache<String, Bitmap> memoryCache;

    public static ImageLoader.ImageCache imageCache;
    public static ImageLoader imageLoader;
    
    public static void init(Context context)
    {
        /*
         * Initialize Volley requestQueue
         */
        requestQueue = Volley.newRequestQueue(context);

        /*
         * define imageCache for imageLoader
         */
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        int memoryClass = am.getMemoryClass();
        // The memory class is in megabytes; for 64 this gives 64*1024*1024/8 = 8388608.
        final int cacheSize = 1024 * 1024 * memoryClass / 8;// 取1/8
        memoryCache = new BitmapLruCache(cacheSize);
        
        imageCache = new VolleyBitmapCache();

        imageLoader = new ImageLoader(requestQueue, imageCache);
    }
}
