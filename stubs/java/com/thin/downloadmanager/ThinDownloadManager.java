/* Stand-in for ThinDownloadManager 1.x (no registry serves the library): a small working
   downloader. add() queues a request on a pool of threadPoolSize background threads, which fetch
   it with HttpURLConnection into the destination file; progress, completion and failure reach the
   listener on the main thread. query() gives the request's status: STATUS_NOT_FOUND (64) for an
   id never added. A failure reports the HTTP code of a bad answer, or -1 when no answer came. */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
	/**
	 * The library also defines STATUS_STARTED and STATUS_CONNECTING, but this stub never sets
	 * them, so a request goes from pending straight to running and then to successful or failed.
	 */
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 8;
	public static final int STATUS_SUCCESSFUL = 16;
	public static final int STATUS_FAILED = 32;
	public static final int STATUS_NOT_FOUND = 64;

	private final ExecutorService pool;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<Integer, Integer> statuses = new ConcurrentHashMap<Integer, Integer>();
	private final AtomicInteger nextId = new AtomicInteger(1);

	public ThinDownloadManager(int threadPoolSize) {
		pool = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "ThinDownloadManager");
				t.setDaemon(true);
				return t;
			}
		});
	}

	public int add(final DownloadRequest request) {
		final int id = nextId.getAndIncrement();
		statuses.put(id, STATUS_PENDING);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				download(id, request);
			}
		});
		return id;
	}

	public int query(int downloadId) {
		Integer status = statuses.get(downloadId);
		return status == null ? STATUS_NOT_FOUND : status;
	}

	private void download(final int id, final DownloadRequest request) {
		statuses.put(id, STATUS_RUNNING);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				fail(id, request, code, "HTTP " + code);
				return;
			}
			long total = connection.getContentLength();
			File file = new File(request.destinationUri.getPath());
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastProgress = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					int progress = total > 0 ? (int) (done * 100 / total) : 0;
					if (progress != lastProgress) {
						lastProgress = progress;
						progress(id, request, total, done, progress);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			statuses.put(id, STATUS_SUCCESSFUL);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (request.listener != null) {
						request.listener.onDownloadComplete(id);
					}
				}
			});
		} catch (IOException e) {
			fail(id, request, -1, e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void progress(final int id, final DownloadRequest request, final long total,
			final long done, final int progress) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (request.listener != null) {
					request.listener.onProgress(id, total, done, progress);
				}
			}
		});
	}

	private void fail(final int id, final DownloadRequest request, final int code,
			final String message) {
		statuses.put(id, STATUS_FAILED);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (request.listener != null) {
					request.listener.onDownloadFailed(id, code, message);
				}
			}
		});
	}
}
