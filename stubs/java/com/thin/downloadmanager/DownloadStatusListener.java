/* Stand-in for ThinDownloadManager 1.x's listener (no registry serves the library): called on the
   main thread by the ThinDownloadManager stand-in. */
package com.thin.downloadmanager;

public interface DownloadStatusListener {
	void onDownloadComplete(int id);

	void onDownloadFailed(int id, int errorCode, String errorMessage);

	void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
