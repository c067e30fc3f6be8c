/*
 * Drives the online book list, the book detail screen and the shelf download, reading the
 * RecyclerView rows each screen fills. The static helpers are shared with other tests. list
 * returns a screen's RecyclerView once it has an adapter. detail opens a book's detail screen and
 * waits for its header button to show the shelf state. load clicks that button and waits for the
 * shelf to hold the book at a given version. Shelf state is read back through
 * AppContext.getSelf().sp, so a test sees what the screens stored.
 */
package com.alraro.funscan;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alraro.funscan.activity.AudioDetailActivity;
import com.alraro.funscan.activity.BookDetailActivity;
import com.alraro.funscan.activity.BookListActivity;
import com.alraro.funscan.activity.HomeActivity;
import com.alraro.funscan.activity.HtmlActivity;
import com.alraro.funscan.activity.VideoActivity;
import com.alraro.funscan.adapter.BooksDetailAdapter;
import com.alraro.funscan.adapter.BooksOnlineAdapter;
import com.alraro.funscan.api.response.BookDetail;
import com.alraro.funscan.utils.FileUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    /**
     * The RecyclerView sits inside the PullLoadMoreRecyclerView and gets its adapter only once the
     * screen's data has arrived, so rows are read only after Screens.await sees one.
     */
    static RecyclerView list(Activity a) throws Exception {
        RecyclerView list = ((PullLoadMoreRecyclerView) a.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        Screens.await(() -> list.getAdapter() != null);
        return list;
    }

    static String text(RecyclerView list, int pos, int id) {
        return ((TextView) Screens.row(list, pos).findViewById(id)).getText().toString();
    }

    /** The detail screen of the book, once its header button shows its state. */
    static Activity detail(String term) throws Exception {
        // The book is named by its term id under extra_term, the same key the list screen sends
        // when a book is clicked.
        Activity a = Screens.start(BookDetailActivity.class, new Intent().putExtra("extra_term", term));
        RecyclerView list = list(a);
        Button load = Screens.row(list, 0).findViewById(R.id.btn_load);
        // The wait relies on the header button having no text until the shelf state is known.
        Screens.await(() -> load.getText().length() > 0);
        return a;
    }

    /** Taps the header button of the book's detail screen, then waits for the book on the shelf at version. */
    public static Button load(String term, String version) throws Exception {
        Button load = Screens.row(list(detail(term)), 0).findViewById(R.id.btn_load);
        load.performClick();
        // Both reads guard against null, since the shelf has no book for the term until the
        // download stores it. The version must then match too, so an older copy already on the
        // shelf does not end the wait.
        Screens.await(() -> AppContext.getSelf().sp.getLocalBookById(term) != null
                && version.equals(AppContext.getSelf().sp.getLocalBookById(term).getVersion()));
        return load;
    }

    /**
     * Clicks the card of the row at pos and returns the next intent the screen started, so callers
     * can check where a post leads.
     */
    static Intent tap(Activity a, int pos) throws Exception {
        Screens.row(list(a), pos).findViewById(R.id.card_view).performClick();
        return Screens.next(a);
    }

    @Test
    public void onlineBooksOpenTheirDetail() throws Exception {
        BookListActivity a = Screens.start(BookListActivity.class, null);
        RecyclerView list = list(a);
        // Books are laid out three to a row; rows 0 and 1 are the two books the server lists, in
        // its order.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("小厨娘乐享烘焙", text(list, 0, R.id.title));
        assertEquals("趣味动物", text(list, 1, R.id.title));
        // A holder last bound as the blank tile shows the book it is rebound to.
        BooksOnlineAdapter adapter = (BooksOnlineAdapter) list.getAdapter();
        // A spare holder bound first to position 2, the blank tile, then to book 1 must show again
        // the title and cover hidden for the blank tile.
        BooksOnlineAdapter.ViewHolder tile = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(tile, 2);
        adapter.onBindViewHolder(tile, 1);
        assertEquals(View.VISIBLE, tile.title.getVisibility());
        assertEquals(View.VISIBLE, tile.cover.getVisibility());
        Screens.row(list, 1).findViewById(R.id.ll_root).performClick();
        Intent i = Screens.next(a);
        assertEquals(BookDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("7", i.getStringExtra("extra_term"));
    }

    @Test
    public void detailShowsShelfStateAndOpensPosts() throws Exception {
        // The default shelf book is older than the server's.
        assertEquals("更新", text(list(detail("6")), 0, R.id.btn_load));
        // Book "7" is not on the shelf yet, so its header offers "+书架" (add to shelf) rather than
        // the update shown for book "6".
        Activity a = detail("7");
        RecyclerView list = list(a);
        assertEquals("趣味动物", text(list, 0, R.id.tv_bookName));
        assertEquals("小画家", text(list, 0, R.id.tv_author));
        assertEquals("+书架", text(list, 0, R.id.btn_load));

        // Rows 1 to 3 are the book's posts, one of each kind: a page opened by its page URL, a
        // video opened by term and post name, and an audio post opened with its image and sound
        // URLs.
        Intent i = tap(a, 1);
        assertEquals(HtmlActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("extra_post_content").endsWith("/page/qwdw_page1.html"));
        i = tap(a, 2);
        assertEquals(VideoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("7", i.getStringExtra("extra_term"));
        assertEquals("qwdw_page2", i.getStringExtra("extra_post_name"));
        i = tap(a, 3);
        assertEquals(AudioDetailActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("extra_post_img").endsWith("/media/qwdw_page3.png"));
        assertTrue(i.getStringExtra("extra_audio_url").endsWith("/media/qwdw_page3.wav"));
        // Each of the three taps adds a history entry with the newest first, so the last tapped
        // post, "小鸟", heads a list of 3.
        assertEquals("小鸟", AppContext.getSelf().sp.getHistroys().get(0).getPost_title());
        assertEquals(3, AppContext.getSelf().sp.getHistroys().size());
    }

    @Test
    public void addDownloadsBookOntoShelfThenUpdates() throws Exception {
        Activity a = detail("7");
        Button load = Screens.row(list(a), 0).findViewById(R.id.btn_load);
        // Another detail screen opened meanwhile leaves this screen's button its own.
        detail("6");
        // Records every text the header button shows, each followed by ';', so the progress steps
        // can be checked after the download.
        StringBuilder seen = new StringBuilder();
        load.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { seen.append(s).append(';'); }
            public void afterTextChanged(Editable s) { }
        });
        load.performClick();
        Screens.await(() -> AppContext.getSelf().sp.getLocalBookById("7") != null);
        // The regex needs one or more "下载中:N%;" (downloading) texts before whatever follows;
        // "下载中:40%;下载中:100%;已添加;" would match.
        assertTrue(seen.toString(), seen.toString().matches("(下载中:\\d+%;)+.*"));
        assertEquals("已添加", load.getText().toString());
        assertTrue(new File(FileUtils.getSDPath(), "funScan/data/QuWeiDongWu.xml").exists());
        assertEquals("QuWeiDongWu.xml", AppContext.getSelf().sp.getLocalBookById("7").getXml());
        assertEquals("已添加", text(list(detail("7")), 0, R.id.btn_load));
        // The home shelf then lists the book at row 1, after the default book at row 0.
        RecyclerView shelf = list(Screens.start(HomeActivity.class, null));
        assertEquals("趣味动物", text(shelf, 1, R.id.title));

        // Marking the stored copy as version "1" makes it older than the server's, which turns the
        // button back to "更新" (update); load then fetches version "2", and the button ends at
        // "已添加" (added).
        AppContext.getSelf().sp.updateVersion("1", AppContext.getSelf().sp.getLocalBookById("7"));
        assertEquals("更新", text(list(detail("7")), 0, R.id.btn_load));
        assertEquals("已添加", load("7", "2").getText().toString());
    }

    @Test
    public void emptyDataUrlAndUnknownPostTypeAreRefused() throws Exception {
        // The adapter is built directly with a book whose data URL is empty and with one post of
        // type "3", a type other than the "0", "1" and "2" the other tests open.
        BookDetail.BookEntity book = new BookDetail.BookEntity();
        book.setTerm_id("99");
        book.setImage("");
        book.setData("");
        BooksDetailAdapter adapter = new BooksDetailAdapter(RuntimeEnvironment.getApplication(),
                Collections.singletonList(HomeTest.post("拼图", "3")), book);
        RecyclerView.ViewHolder post = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        adapter.onBindViewHolder(post, 1);
        // Clicking the post of type "3" only has to return without throwing; nothing is asserted
        // about it.
        post.itemView.findViewById(R.id.card_view).performClick();
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(header, 0);
        Button load = header.itemView.findViewById(R.id.btn_load);
        Screens.await(() -> load.getText().length() > 0);
        // With an empty data URL, the header click must be refused with the toast "下载地址不正确" (wrong
        // download address).
        load.performClick();
        assertEquals("下载地址不正确", ShadowToast.getTextOfLatestToast());
    }
}
