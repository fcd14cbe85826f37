/*
 * Shows and updates a single status-bar notification for an APK download under the fixed id 1001,
 * then hands the file to installation once progress reaches 100. The constructor builds the
 * NotificationCompat.Builder and NotificationManager that both public methods reuse, so each call
 * changes the same notification rather than posting a new one. The path given at construction is
 * the one later passed to ApkHelper.installApk.
 */
package com.ixnetor.tongcheng.Manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.utils.ApkHelper;

public
class DownloadNotifier {
    String filePath;
    int progress;
    NotificationCompat.Builder builder;
    NotificationManager notificationManager;
    final int notificationId = 1001;
    Context context;

    public DownloadNotifier(String path, Context context) {
        filePath = path;
        this.context = context;
        initBuilder();
        Log.i("下载更新path", path);
    }

    private void initBuilder() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.icon);
    }

    public void showWaitingNotification() {
        builder.setContentTitle("等待下载");
        builder.setContentText("进度:" + 0 + "%");
        builder.setTicker("开始下载新版本");
        // The bar's maximum is 100, so progress values are read as percentages.
        builder.setProgress(100, progress, false);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    public void updateProgress(int progress) {
        builder.setProgress(100, progress, false);
        builder.setContentText("下载中...");
        builder.setContentTitle("下载进度:" + progress + "%");
        Notification notification = builder.build();
        // Plain assignment replaces whatever flags build() set; ONGOING stops the user from
        // dismissing the notification mid-download.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // At 100 or more the progress notification is removed and installation starts. Below that,
        // e.g. 42, it is reposted under the same id and replaces the previous one.
        if (progress >= 100) {

            notificationManager.cancel(notificationId);
            // cancelAll removes every notification this app has posted, not only the download one.
            notificationManager.cancelAll();
            ApkHelper.installApk(filePath, context, notificationManager, notificationId);


        } else {
            notificationManager.notify(notificationId, notification);
        }
    }

}
