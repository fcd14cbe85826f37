/*
 * Receives download callbacks for the update service and acts only on those whose id equals
 * service.downloadId, ignoring all others. Completion and failure are only logged. Progress goes
 * to the service's DownloadNotifier, which starts installation once progress reaches 100, so the
 * notifier must already be set when callbacks arrive.
 */
package com.ixnetor.tongcheng.Manager;

import android.util.Log;

import com.thin.downloadmanager.DownloadStatusListener;

class UpdateDownloadListener implements DownloadStatusListener {
    final UpdateService service;

    UpdateDownloadListener(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onDownloadComplete(int id) {
        if (id == service.downloadId) {
            Log.i("jone", "download completed");

        }

    }

    @Override

    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
        if (id == service.downloadId) {
            Log.i("jone", "DownloadFailed" + errorMessage);
        }

    }

    @Override
    public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
        if (id == service.downloadId) {

            Log.i("jone", "" + progress);
            service.notifier.updateProgress(progress);
        }
    }
}
