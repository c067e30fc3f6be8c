// Replacement for the snowdream Android downloader, written for this project from its callers
// (BooksDetailAdapter, BookListHolder): the download callbacks, empty here; callers override them.
package com.github.snowdream.android.app;

public class DownloadListener<Progress, Result> {
    public void onAdd(Result task) {
    }

    public void onDelete(Result task) {
    }

    public void onStop(Result task) {
    }

    public void onStart() {
    }

    @SuppressWarnings("unchecked")
    public void onProgressUpdate(Progress... values) {
    }

    public void onSuccess(Result task) {
    }

    public void onCancelled() {
    }

    public void onError(Throwable throwable) {
    }

    public void onFinish() {
    }
}
