package com.ixnetor.tongcheng.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnetor.tongcheng.config.AppConfig;

import java.io.File;

/**
 * Where the update package is downloaded, and handing it to the system installer.
 */
public class ApkHelper {

    public static String getFilePath(String name) {
        File dir = new File(AppConfig.appStorageDir, "download");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /** Clears the download notification and opens the installer on the file. */
    public static void installApk(String path, Context context, NotificationManager notificationManager,
                                  int notificationId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
