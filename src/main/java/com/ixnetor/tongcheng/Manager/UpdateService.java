/*
 * Downloads an update APK in the background and shows its progress in a notification.
 * onHandleIntent reads the URL from the "Url" extra, builds the destination path and a
 * DownloadNotifier, then builds a request and queues it on a ThinDownloadManager before posting
 * the waiting notification. Progress then arrives through UpdateDownloadListener, which reads
 * downloadId and notifier from this service. The url field's initial value is replaced by the
 * extra on each intent.
 */
package com.ixnetor.tongcheng.Manager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixnetor.tongcheng.utils.ApkHelper;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.ThinDownloadManager;

public class UpdateService extends IntentService {

    private String url = "http://app.suning.com/d.php?pack=com.suning.mobile.epa";
    Context context;
    int downloadId = 0;
    String apkPath;
    DownloadNotifier notifier;
    UpdateDownloadListener listener = new UpdateDownloadListener(this);
    private ThinDownloadManager downloadManager;
    private DownloadRequest downloadRequest;

    /**
     * Only builds the request; nothing downloads until onHandleIntent passes it to add.
     */
    private void startDownload() {
        Uri downloadUri = Uri.parse(url);
        Uri destinationUri = Uri.parse(apkPath);
        downloadRequest = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH).setDownloadListener(listener);
    }

    @Override
    public void onCreate() {
        // Kept so the DownloadNotifier built in onHandleIntent has a Context.
        context = this;
        super.onCreate();

    }


    public UpdateService() {
        super("MyService");
    }

    @Override
    public void onDestroy() {
        Log.i("jone", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        url = intent.getStringExtra("Url");
        apkPath = ApkHelper.getFilePath("lianyuehui.apk");
        notifier = new DownloadNotifier(apkPath, context);
        // A new manager is built for every intent, so the query below looks only at this fresh
        // instance.
        downloadManager = new ThinDownloadManager(4);

        startDownload();
        // queue the request only when the current id is not known yet (status 64)
        if (downloadManager.query(downloadId) == ThinDownloadManager.STATUS_NOT_FOUND)
        {
            // add returns the id the listener compares against; downloadId starts at 0, so the
            // first intent queues the request.
            downloadId = downloadManager.add(downloadRequest);
        }
        notifier.showWaitingNotification();


    }
}
