/*
 * Binds one online book row: it shows the book's title, version, resource count, description and
 * cover, and uses the saved local book list to decide whether the button offers a download, offers
 * an update, or is hidden. A click downloads the book's zip into the funScan folder on the SD path
 * through the shared download manager, and one listener turns progress into button text. When a
 * download succeeds, the UnZipTask stored for that task at click time unpacks the zip into the
 * data folder. It then either bumps the saved entry's version and moves it to the front, or
 * appends a new entry. The book fields hold whatever row was bound last; each UnZipTask copies
 * them when it is created.
 */
package com.alraro.funscan.activity.common.holder;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.snowdream.android.app.DownloadListener;
import com.github.snowdream.android.app.DownloadManager;
import com.github.snowdream.android.app.DownloadTask;
import com.alraro.funscan.AppConstant;
import com.alraro.funscan.AppContext;
import com.alraro.funscan.R;
import com.alraro.funscan.api.response.BookList;
import com.alraro.funscan.utils.FileUtils;
import com.alraro.funscan.utils.UnZipUtil;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.request.JsonData;
import in.srain.cube.util.CLog;
import in.srain.cube.views.list.ViewHolderBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookListHolder extends ViewHolderBase<JsonData> implements AppConstant {

    private ImageLoader mImageLoader;
    private DownloadManager mDownloadManager;
    private CubeImageView mImageView;
    private TextView tv_title;
    private TextView tv_desp;
    private TextView tv_pages;
    private TextView tv_version;
    private Button btn_download;
    private String downloadPath;
    private String data;
    private String version;
    private String imageUrl;
    private String bookName;
    private String author;
    private String term_id;
    private String dataPath;
    private boolean isUpdate;
    /**
     * Maps each started download to the unzip job built on its click, so onSuccess saves the book
     * that was clicked. An entry is removed only when its download succeeds.
     */
    private final Map<DownloadTask, UnZipTask> unZipTasks = new HashMap<>();

    private BookListHolder(ImageLoader imageLoader, DownloadManager downloadManager) {
        mImageLoader = imageLoader;
        mDownloadManager = downloadManager;
        // Every book zip is unpacked into this one folder.
        dataPath = FileUtils.getSDPath() + File.separator + "funScan" + File.separator + "data";
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View itemView = layoutInflater.inflate(R.layout.item_onlinebook, null);
        mImageView = (CubeImageView) itemView.findViewById(R.id.image);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_desp = (TextView) itemView.findViewById(R.id.tv_desp);
        tv_pages = (TextView) itemView.findViewById(R.id.tv_pages);
        tv_version = (TextView) itemView.findViewById(R.id.tv_version);
        btn_download = (Button) itemView.findViewById(R.id.btn_download);

        return itemView;
    }

    @Override
    public void showData(int position, final JsonData itemData) {
        // These fields are overwritten on every bind. The click handler and each new UnZipTask
        // read them later.
        imageUrl = itemData.optString("image");
        bookName = itemData.optString("name");
        term_id = itemData.optString("term_id");
        version = itemData.optString("version");
        author = itemData.optString("author");
        tv_title.setText(bookName);
        tv_version.setText(version);
        tv_pages.setText("资源数:"+ itemData.optString("page_count"));
        tv_desp.setText(itemData.optString("description"));
        mImageView.loadImage(mImageLoader, imageUrl);

        // Null or empty saved list means nothing is local, so every book offers a plain download.
        List<BookList.TermsEntity> localBooks = AppContext.getSelf().sp.getLocals();
        // A reused row may have hidden the button for a book already on the shelf.
        btn_download.setVisibility(View.VISIBLE);
        if (localBooks == null || localBooks.size() == 0) {
            isUpdate = false;
            btn_download.setText("下载");
        } else {
            // The first saved entry with this term_id decides the result: the same version hides
            // the button, and a different version offers "更新" with isUpdate set. Entries with
            // another term_id leave "下载". Example: saved [{A,1},{B,2}] and row B version 3 gives
            // "下载" at i=0, then "更新" at i=1.
            for (int i = 0; i < localBooks.size(); i++) {
                if (localBooks.get(i).getTerm_id().equals(term_id) && localBooks.get(i).getVersion().equals(version)) {
                    isUpdate = false;
                    btn_download.setVisibility(View.GONE);
                    break;
                } else if (localBooks.get(i).getTerm_id().equals(term_id) && !localBooks.get(i).getVersion().equals(version)) {
                    isUpdate = true;
                    btn_download.setText("更新");
                    break;
                } else {
                    isUpdate = false;
                    btn_download.setText("下载");
                }
            }
        }

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download URL is read at click time from the item this listener was created
                // with, not from the holder's current fields.
                data = itemData.optString("data");
                if (data != null && !"".equals(data)) {
                    DownloadTask task = new DownloadTask(btn_download.getContext());
                    task.setUrl(data);
                    // The local zip name comes from the URL's last path segment; see
                    // getZipFileName.
                    downloadPath = FileUtils.getSDPath() + File.separator + "funScan" + File.separator + getZipFileName(data);
                    File downLoadFile = new File(downloadPath);
                    // Any file left at this path by an earlier download is deleted before the new
                    // download is set up.
                    if (downLoadFile.exists()) {
                        downLoadFile.delete();
                    }
                    task.setPath(downloadPath);
                    // The unzip job must be registered before the download starts, so onSuccess
                    // can find it. The constructor copies the book fields as they are at this
                    // click.
                    unZipTasks.put(task, new UnZipTask());
                    mDownloadManager.add(task, listener);
                    mDownloadManager.start(task, listener);
                } else {
                    Toast.makeText(btn_download.getContext(), "下载地址不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Keeps the text after the last "/" and up to the first "_", then adds ".zip". Example:
     * "files/abc_123.zip" becomes "abc.zip". A segment with no "_", such as "abc.zip", gives
     * "abc.zip.zip". Null or empty input returns null.
     */
    private String getZipFileName(String data) {
        String fileName = null;
        if (data != null && !"".equals(data)) {
            String[] targetNames = data.substring(data.lastIndexOf("/") + 1).split("_");
            if (targetNames == null || targetNames.length == 0) {
                fileName = null;
            } else {
                fileName = targetNames[0] + ".zip";
            }
        }
        return fileName;
    }

    /**
     * Same prefix rule as getZipFileName but with ".xml". The result is stored as the saved book's
     * xml name.
     */
    private String getXMLFileName(String data) {
        String fileName = null;
        if (data != null && !"".equals(data)) {
            String[] targetNames = data.substring(data.lastIndexOf("/") + 1).split("_");
            if (targetNames == null || targetNames.length == 0) {
                fileName = null;
            } else {
                fileName = targetNames[0] + ".xml";
            }
        }
        return fileName;
    }

    /**
     * One listener serves all of this holder's downloads. It writes to btn_download, the button of
     * whatever row the holder currently shows.
     */
    private DownloadListener<Integer, DownloadTask> listener = new DownloadListener<Integer, DownloadTask>() {
        @Override
        public void onAdd(DownloadTask task) {
            super.onAdd(task);
            CLog.i("O", "onAdd()");
            CLog.i("O", "" + task);
        }

        @Override
        public void onDelete(DownloadTask task) {
            super.onDelete(task);
            CLog.i("O", "onDelete()");
        }

        @Override
        public void onStop(DownloadTask task) {
            super.onStop(task);
            CLog.i("O", "onStop()");
        }

        @Override
        public void onStart() {
            super.onStart();
            CLog.i("O", "onStart()");
        }

        @Override
        public void onProgressUpdate(Integer... value) {
            super.onProgressUpdate(value);
            CLog.i("O", "onProgressUpdate" + value);
            // The value is a percentage. Up to 99 shows progress, and anything higher marks the
            // download done and hides the button.
            if (value[0] <= 99) {
                btn_download.setText("正在下载:" + value[0] + "%");
            } else {
                btn_download.setText("下载完毕");
                btn_download.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(DownloadTask task) {
            super.onSuccess(task);
            CLog.i("O", "onSuccess()");
            // Takes out the unzip job paired with this task and runs it. doInBackground unpacks
            // off the main thread, and onPostExecute updates the list and the UI on the main
            // thread.
            unZipTasks.remove(task).execute();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            CLog.i("O", "onCancelled()");
        }

        @Override
        public void onError(Throwable thr) {
            super.onError(thr);
            CLog.i("O", thr.toString());
        }

        @Override
        public void onFinish() {
            super.onFinish();
            CLog.i("O", "onFinish()");
        }

    };

    /**
     * Unpacks one downloaded zip and records the book in the saved local list.
     */
    class UnZipTask extends AsyncTask<Void, Void, Void> {
        // The book of the click that started the download: the holder may show another book by
        // the time the download ends.
        private final String downloadPath = BookListHolder.this.downloadPath, data = BookListHolder.this.data,
                version = BookListHolder.this.version, imageUrl = BookListHolder.this.imageUrl,
                bookName = BookListHolder.this.bookName, author = BookListHolder.this.author,
                term_id = BookListHolder.this.term_id;
        private final boolean isUpdate = BookListHolder.this.isUpdate;

        @Override
        protected Void doInBackground(Void... params) {
            // The trailing separator makes the zip's entries land inside the data folder.
            UnZipUtil.Unzip(downloadPath, dataPath + File.separator);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            CLog.e("123","ZIP解压完毕");
            // For an update, the entry with the same term_id gets the new version. Removing it and
            // inserting it at index 0 moves it to the front. The whole list is then saved back.
            if (isUpdate) {
                List<BookList.TermsEntity> localList = AppContext.getSelf().sp.getLocals();
                for (int i = 0; i < localList.size(); i++) {
                    BookList.TermsEntity localBook = localList.get(i);
                    if (localBook.getTerm_id().equals(term_id)) {
                        localBook.setVersion(version);
                        localList.remove(i);
                        localList.add(0, localBook);
                        break;
                    }
                }
                AppContext.getSelf().sp.setLocals(localList);
            } else {
                // A new book is built from the copied row fields and appended at the end. A null
                // saved list starts as an empty one.
                BookList.TermsEntity book = new BookList.TermsEntity();
                book.setTerm_id(term_id);
                book.setImage(imageUrl);
                book.setName(bookName);
                book.setAuthor(author);
                book.setData(data);
                book.setVersion(version);
                book.setXml(getXMLFileName(data));
                List<BookList.TermsEntity> localBooks = AppContext.getSelf().sp.getLocals();
                if (localBooks == null) {
                    localBooks = new ArrayList<>();
                }
                localBooks.add(book);
                AppContext.getSelf().sp.setLocals(localBooks);
            }
            // Once the book is saved, the button is hidden.
            btn_download.setVisibility(View.GONE);
        }
    }
}
