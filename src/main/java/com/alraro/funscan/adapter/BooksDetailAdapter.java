package com.alraro.funscan.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.snowdream.android.app.DownloadListener;
import com.github.snowdream.android.app.DownloadManager;
import com.github.snowdream.android.app.DownloadTask;
import com.alraro.funscan.AppContext;
import com.alraro.funscan.R;
import com.alraro.funscan.activity.AudioDetailActivity;
import com.alraro.funscan.activity.HtmlActivity;
import com.alraro.funscan.activity.VideoActivity;
import com.alraro.funscan.api.response.BookDetail;
import com.alraro.funscan.api.response.BookList;
import com.alraro.funscan.utils.FileUtils;
import com.alraro.funscan.utils.StringUtils;
import com.alraro.funscan.utils.UnZipUtil;

import in.srain.cube.util.CLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Position 0 is a header with the book info and the bookshelf button. Positions 1..n map to
 * dataList[position - 1].
 */
public class BooksDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_ITEM = 1;  //说明是不带有header和footer的
    private List<BookDetail.ItemsEntity> dataList;
    private Context mContext;
    private BookDetail.BookEntity mBookDetail;
    private BookList.TermsEntity mBookLocal;
    /**
     * Reassigned by every HeaderViewHolder constructor of this adapter. The download listener, the
     * tasks and the click handler all write to whichever of its buttons was created last.
     */
    public Button btn_load;
    private DownloadManager mDownloadManager;
    private String downloadPath;
    private String dataPath;
    /**
     * True when a local copy exists with a different version. After unzipping, it selects between
     * bumping the stored version and adding a new shelf entry.
     */
    private boolean needUpdate;//是否需要更换

    public List<BookDetail.ItemsEntity> getDataList() {
        return dataList;
    }

    public BooksDetailAdapter(Context context, List<BookDetail.ItemsEntity> data, BookDetail.BookEntity bookDetail) {
        this.dataList = data;
        this.mContext = context;
        this.mBookDetail = bookDetail;
        mDownloadManager = new DownloadManager(context);
        // Downloaded zips are extracted into <sd>/funScan/data.
        dataPath = FileUtils.getSDPath() + File.separator + "funScan" + File.separator + "data";

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detailbook, parent, false);

            holder = new ItemViewHolder(v);

        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_bookdetail, parent, false);
            holder = new HeaderViewHolder(v);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The header takes position 0, so every item lookup is shifted by one.
            itemHolder.title.setText(dataList.get(position - 1).getPost_title());
            itemHolder.timeLength.setText(dataList.get(position - 1).getVideo_duration());
            itemHolder.image.setImageURI(Uri.parse(dataList.get(position - 1).getPost_image()));

            itemHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    // "0" opens HTML, "1" opens video and "2" opens audio. Any other value leaves
                    // intent null and opens nothing.
                    if ("0".equals(dataList.get(position - 1).getData_type())) {
                        intent = new Intent(mContext, HtmlActivity.class);
                        intent.putExtra("extra_post_content", dataList.get(position - 1).getPost_content());
                    } else if ("1".equals(dataList.get(position - 1).getData_type())) {
                        intent = new Intent(mContext, VideoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("extra_term", dataList.get(position - 1).getTerm());
                        intent.putExtra("extra_post_name", dataList.get(position - 1).getPost_name());
                    } else if ("2".equals(dataList.get(position - 1).getData_type())) {
                        intent = new Intent(mContext, AudioDetailActivity.class);
                        intent.putExtra("extra_audio_url", dataList.get(position - 1).getAudio_url());
                        intent.putExtra("extra_post_img", dataList.get(position - 1).getPost_image());
                        intent.putExtra("extra_audio_title", dataList.get(position - 1).getPost_title());
                    }
                    AppContext.getSelf().sp.addHistroy(dataList.get(position - 1));
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }

                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tv_bookName.setText(mBookDetail.getName());
            headerHolder.tv_author.setText(mBookDetail.getAuthor());
            headerHolder.bookCover.setImageURI(Uri.parse(mBookDetail.getImage()));
            // Every header bind starts a new lookup. Its result sets the button text and decides
            // whether a click listener is attached.
            new checkUpdateTask().execute(mBookDetail.getTerm_id());
        }


    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public String getBookXmlPath() {
        return StringUtils.getXMLFileName(mBookDetail.getData());
    }

    public String getBookName() {
        return mBookDetail.getName();
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The +1 is the header, so an empty list still shows one row.
        return dataList.size() + 1;
    }

    /**
     * Takes the last path segment up to the first underscore: ".../abc_v2.zip" gives "abc.zip".
     * With no underscore, ".../book.zip" gives "book.zip.zip". A null or empty URL returns null.
     */
    private String getZipFileName(String urlStr) {
        String zipFileName = null;
        if (urlStr == null || "".equals(urlStr)) return zipFileName;
        String[] split;
        String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
        split = fileName.split("_");
        if (split == null || split.length == 0) return zipFileName;
        zipFileName = split[0] + ".zip";
        return zipFileName;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public CardView card_view;
        public TextView title;
        public TextView timeLength;
        public SimpleDraweeView image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            title = ((TextView) itemView.findViewById(R.id.tv_resName));
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            timeLength = (TextView) itemView.findViewById(R.id.tv_reslengh);

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_bookName;
        public TextView tv_author;
        public SimpleDraweeView bookCover;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_bookName = ((TextView) itemView.findViewById(R.id.tv_bookName));
            tv_author = ((TextView) itemView.findViewById(R.id.tv_author));
            bookCover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            btn_load = (Button) itemView.findViewById(R.id.btn_load);

        }
    }

    class UnZipTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The trailing separator makes entries land inside dataPath.
            UnZipUtil.Unzip(downloadPath, dataPath + File.separator);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            CLog.e("123", "ZIP解压完毕");
            // An update only changes the version of the stored entry. A new book is appended to
            // the locals list, and the home screen is flagged to refresh.
            if (needUpdate) {//已存在本地，修改版本号
                AppContext.getSelf().sp.updateVersion(mBookDetail.getVersion(), mBookLocal);
            } else {//不存在，进行添加
                BookList.TermsEntity book = new BookList.TermsEntity();
                book.setTerm_id(mBookDetail.getTerm_id());
                book.setImage(mBookDetail.getImage());
                book.setName(mBookDetail.getName());
                book.setAuthor(mBookDetail.getAuthor());
                book.setData(mBookDetail.getData());
                book.setVersion(mBookDetail.getVersion());
                book.setXml(StringUtils.getXMLFileName(mBookDetail.getData()));

                // getLocals can return null before the first book is saved.
                List<BookList.TermsEntity> locals = AppContext.getSelf().sp.getLocals();
                if (locals == null) {
                    locals = new ArrayList<BookList.TermsEntity>();
                }

                locals.add(book);
                AppContext.getSelf().sp.setLocals(locals);
                AppContext.getSelf().setNeedHomeFgRefresh(true);
            }

            btn_load.setText("已添加");
            if (needUpdate) {
                needUpdate = false;
            }
            // Set once the book is on the shelf. getIntentSwitcher exposes it.
            intentSwitcher = true;
            btn_load.setEnabled(true);
        }
    }

    private boolean intentSwitcher = false;

    public boolean getIntentSwitcher() {
        return intentSwitcher;
    }

    private DownloadListener listener = new DownloadListener<Integer, DownloadTask>() {
        @Override
        public void onAdd(DownloadTask task) {
            super.onAdd(task);
            CLog.i("O", "onAdd()");
            CLog.i("O", task + "");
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
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            CLog.i("O", "onProgressUpdate" + values);
            // At 100 the button already reads "已添加" while unzipping still runs. It stays disabled
            // until UnZipTask finishes.
            if (values[0] <= 99) {
                btn_load.setText("下载中:" + values[0] + "%");
            } else {
                btn_load.setText("已添加");
            }
        }

        @Override
        public void onSuccess(DownloadTask task) {
            super.onSuccess(task);
            CLog.i("O", "onSuccess()");
            //下载成功，进行zip包解压
            new UnZipTask().execute();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            CLog.i("O", "onCancelled()");
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            // Re-enabled so the user can retry. The text keeps the last progress value.
            btn_load.setEnabled(true);
            CLog.i("O", throwable.toString());
        }

        @Override
        public void onFinish() {
            super.onFinish();
            CLog.i("O", "onFinish()");
        }
    };

    class checkUpdateTask extends AsyncTask<String, Void, BookList.TermsEntity> {

        @Override
        protected BookList.TermsEntity doInBackground(String... strings) {
            // Runs off the main thread. A null result means the book is not on the shelf.
            return AppContext.getSelf().sp.getLocalBookById(strings[0]);

        }

        @Override
        protected void onPostExecute(BookList.TermsEntity localBook) {
            super.onPostExecute(localBook);
            mBookLocal = localBook;
            btn_load.setVisibility(View.VISIBLE);
            if (localBook == null) {
                needUpdate = false;
                btn_load.setText("+书架");

                addListener();
            } else {
                // Versions are compared as strings, so any difference counts as an update.
                if (localBook.getVersion().equals(mBookDetail.getVersion())) {
                    needUpdate = false;
                    btn_load.setText("已添加");

                    intentSwitcher = true;
                } else {
                    needUpdate = true;
                    btn_load.setText("更新");

                    addListener();
                }
            }
        }
    }

    private void addListener() {
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the text reads "已添加" and no update is pending, taps do nothing.
                if (needUpdate || !"已添加".equals(btn_load.getText())) {
                    if (mBookDetail.getData() == null || "".equals(mBookDetail.getData())) {
                        Toast.makeText(btn_load.getContext(), "下载地址不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //进行zip包下载
                    btn_load.setEnabled(false);
                    DownloadTask task = new DownloadTask(btn_load.getContext());
                    task.setUrl(mBookDetail.getData());
                    downloadPath = FileUtils.getSDPath() + File.separator + "funScan" + File.separator + getZipFileName(mBookDetail.getData());
                    File downLoadFile = new File(downloadPath);
                    // Any existing file at the target path is removed before downloading.
                    if (downLoadFile.exists()) {
                        downLoadFile.delete();
                    }
                    task.setPath(downloadPath);
                    // The task is registered and started with the same listener, which drives the
                    // button and triggers unzipping on success.
                    mDownloadManager.add(task, listener);
                    mDownloadManager.start(task, listener);
                }
            }
        });
    }
}
