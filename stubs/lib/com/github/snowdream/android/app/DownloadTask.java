// Replacement for the snowdream Android downloader, written for this project from its callers
// (BooksDetailAdapter, BookListHolder): a download's source URL and target file path.
package com.github.snowdream.android.app;

import android.content.Context;

public class DownloadTask {
    private String mUrl;
    private String mPath;

    public DownloadTask(Context context) {
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
