/*
 * Builds one Fresco image pipeline configuration that fetches over OkHttp, with a bitmap memory
 * cache of a third of the heap limit and a 300 MB disk cache. The first getConfig call builds it
 * and later calls return that same instance whatever context they pass. The disk cache prefers the
 * external app cache directory and falls back to internal cache storage.
 */
package com.ixnetor.tongcheng.image;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

public class FrescoConfigFactory
{

    private static ImagePipelineConfig config;

    /**
     * Heap ceiling in bytes, narrowed to int; for a 192 MB limit this is 201326592, giving a
     * memoryCacheSize of 67108864.
     */
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();

    public static final int memoryCacheSize = maxMemory / 3;

    public static ImagePipelineConfig getConfig(Context context)
    {
        if (config == null)
        {

            ImagePipelineConfig.Builder builder = OkHttpImagePipelineConfigFactory.newBuilder(context, new OkHttpClient());

            configureBuilder(builder, context);

            config = builder.build();

        }
        return config;
    }


    /**
     * Creates the directory when missing and returns a File for the given name inside it.
     */
    public static File getDirFile(String path, String fileName)
    {

        File dir = new File(path);
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        return new File(path, fileName);

    }

    private static void configureBuilder(ImagePipelineConfig.Builder builder, Context context)
    {
        // The arguments are max cache bytes, max entries, max eviction queue bytes, max eviction
        // queue entries and max single entry bytes, so only the two byte totals are bounded.
        MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(memoryCacheSize, Integer.MAX_VALUE, memoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);


        builder.setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(bitmapCacheParams)).setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(getDiskCacheDir(context)).setBaseDirectoryName("imagepipeline_cache").setMaxCacheSize(300 * 1024 * 1024).build());

    }

    public static boolean supportsExternalCacheDir()
    {

        // getExternalCacheDir() is available only in
        // API Level 8 and higher
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;

    }


    public static File getDiskCacheDir(Context context)
    {
        File diskCacheDir;

        // getExternalCacheDir returns null when external storage is unavailable; the app's own
        // cache folder then holds the disk cache.
        if (supportsExternalCacheDir())
        {
            diskCacheDir = context.getExternalCacheDir();
            if (diskCacheDir == null)
            {
                diskCacheDir = context.getCacheDir();
            }
        }
        else
        {
            final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";

            diskCacheDir = getDirFile(Environment.getExternalStorageDirectory().getPath() + cacheDir, "");
        }

        return diskCacheDir;
    }
}
