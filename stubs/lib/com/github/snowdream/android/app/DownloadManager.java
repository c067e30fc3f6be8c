// Replacement for the snowdream Android downloader, written for this project from its callers
// (BooksDetailAdapter, BookListHolder): downloads a task's URL to its path on a background thread
// and reports start, progress in percent, success or error, then finish on the main thread.
package com.github.snowdream.android.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadManager(Context context) {
    }

    public void add(DownloadTask task, DownloadListener<Integer, DownloadTask> listener) {
        listener.onAdd(task);
    }

    public void start(final DownloadTask task, final DownloadListener<Integer, DownloadTask> listener) {
        mHandler.post(listener::onStart);
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + task.getUrl());
                }
                long total = conn.getContentLength();
                File file = new File(task.getPath());
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n, reported = -1;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                        if (percent != reported) {
                            reported = percent;
                            mHandler.post(() -> listener.onProgressUpdate(percent));
                        }
                    }
                }
                mHandler.post(() -> {
                    listener.onProgressUpdate(100);
                    listener.onSuccess(task);
                });
            } catch (Throwable e) {
                mHandler.post(() -> listener.onError(e));
            }
            mHandler.post(listener::onFinish);
        }).start();
    }
}
