/*
 * Volley image cache that reads and writes bitmaps by URL in UmengHelper's shared LRU cache, which
 * UmengHelper.init must have created first.
 */
package com.ixnetor.tongcheng.image;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

final class VolleyBitmapCache implements ImageLoader.ImageCache
{
    VolleyBitmapCache() { }

    @Override
    public Bitmap getBitmap(String url)
    {
        return UmengHelper.memoryCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap)
    {
        UmengHelper.memoryCache.put(url, bitmap);
    }
}
