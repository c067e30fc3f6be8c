/*
 * Exercises HomeActivity: its toolbar, drawer menu and login header, the update check made on
 * start, the shelf and history pages, and the back key. The shelf and the history are two
 * fragments of a ViewPager. page fetches the PullLoadMoreRecyclerView of fragment 0 or 1, and post
 * builds history entries whose data_type string picks the screen that opens them. State is seeded
 * through AppContext.getSelf().sp before the activity starts, because the pages read it when they
 * load; refresh and load-more are driven through Screens.pull and Screens.loadMore.
 */
package com.alraro.funscan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alraro.funscan.activity.BookListActivity;
import com.alraro.funscan.activity.HomeActivity;
import com.alraro.funscan.activity.ScanActivity;
import com.alraro.funscan.adapter.BooksLocalAdapter;
import com.alraro.funscan.api.response.BookDetail;
import com.alraro.funscan.api.response.BookList;
import com.alraro.funscan.utils.SharedpUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsShelfDrawerAndNewVersion() throws Exception {
        HomeActivity home = Screens.start(HomeActivity.class, null);
        assertEquals("本地书库", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        assertTrue(Screens.snack(home).startsWith("欢迎使用"));
        ListView menu = home.findViewById(R.id.lv_left_menu);
        // Menu position 1 is the shelf and position 2 the history; the drawer test below clicks
        // these same positions.
        assertEquals("本地书库", menu.getItemAtPosition(1));
        assertEquals("历史记录", menu.getItemAtPosition(2));
        assertEquals("尚未登录", ((TextView) home.findViewById(R.id.tv_uname)).getText().toString());
        assertEquals("立即登录", ((TextView) home.findViewById(R.id.btn_login)).getText().toString());

        // On start the app compares its version with the server's; with local 1.0 against 1.1, an
        // update dialog must appear.
        Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本,升级?", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("本地版本:1.0\n最新版本:1.1\n升级内容:"));
        // The positive button hands the apk URL to a VIEW intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        Intent view = Screens.next(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/download/FunScan_1.1.apk"));
    }

    @Test
    public void currentVersionShowsNoDialog() throws Exception {
        // Raising the installed versionCode to 2 through the shadow package manager must leave the
        // start-up check with no dialog, even after 1500 ms.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.alraro.funscan").versionCode = 2;
        Screens.start(HomeActivity.class, null);
        Screens.settle(1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shelfShowsBooksInRowsOfThreeAndOpensThem() throws Exception {
        HomeActivity home = Screens.start(HomeActivity.class, null);
        PullLoadMoreRecyclerView shelf = page(home, 0);
        RecyclerView list = shelf.getRecyclerView();
        Screens.await(() -> list.getAdapter() != null);
        // Three tiles for one stored book: the book, the add tile and one blank tile that fills
        // the row of three.
        assertEquals(3, list.getAdapter().getItemCount());
        View book = Screens.row(list, 0);
        assertEquals("小厨娘乐享烘焙", ((TextView) book.findViewById(R.id.title)).getText().toString());
        // Each of the three positions shows its own shelf drawable, checked by resource id; the
        // entry-name check keeps these literal ids tied to resources named shelf*.
        int[] shelves = {2130903051, 2130903052, 2130903055};
        for (int i = 0; i < 3; i++) {
            ImageView image = Screens.row(list, i).findViewById(R.id.iv_shelf);
            assertEquals(shelves[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertTrue(home.getResources().getResourceEntryName(shelves[i]).startsWith("shelf"));
        }
        // Tile 1 is the add tile and opens the online book list; the book tile opens the scanner
        // with its term, name and xml file.
        Screens.row(list, 1).findViewById(R.id.ll_add).performClick();
        assertEquals(BookListActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        book.findViewById(R.id.ll_root).performClick();
        Intent scan = Screens.next(home);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("6", scan.getStringExtra("extra_term"));
        assertEquals("小厨娘乐享烘焙", scan.getStringExtra("extra_book_name"));
        assertEquals("XiaoChuNiang.xml", scan.getStringExtra("extra_xml_path"));
        // One holder rebound from blank to book to add tile to blank shows only the last one.
        BooksLocalAdapter adapter = (BooksLocalAdapter) list.getAdapter();
        BooksLocalAdapter.ViewHolder tile = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(tile, 2);
        adapter.onBindViewHolder(tile, 0);
        assertEquals(View.VISIBLE, tile.title.getVisibility());
        adapter.onBindViewHolder(tile, 1);
        assertEquals("", tile.title.getText().toString());
        // While bound as the add tile, a click on ll_root must start nothing, and ll_add must be
        // hidden again once the holder is bound as the blank tile.
        tile.ll_root.performClick();
        assertNull(Screens.next(home));
        adapter.onBindViewHolder(tile, 2);
        assertEquals(View.GONE, tile.ll_add.getVisibility());

        BookList.TermsEntity added = new BookList.TermsEntity();
        added.setTerm_id("7");
        added.setName("趣味动物");
        added.setImage("");
        AppContext.getSelf().sp.addBook(added);
        Screens.pull(shelf);
        // A second stored book fills the row as book, book, add tile, so the count stays 3 while
        // the data grows to 2.
        Screens.await(() -> list.getAdapter().getItemCount() == 3 && ((BooksLocalAdapter) list.getAdapter()).getDataList().size() == 2);
        assertEquals("趣味动物", ((TextView) Screens.row(list, 1).findViewById(R.id.title)).getText().toString());
        // Load-more on the shelf has nothing to add: after 3100 ms it must report "没有更多了" (no
        // more) and clear the library's private mLoadingMore flag.
        Screens.loadMore(shelf);
        Screens.settle(3100);
        assertEquals("没有更多了", Screens.snack(home));
        assertFalse(ReflectionHelpers.getField(shelf, "mLoadingMore"));
        // Scrolled down and back, pulled, and scrolled down again during the load.
        AppContext.getSelf().sp.addBook(added);
        Screens.pull(shelf);
        // Waits for the second row of tiles before mixing a load-more with scrolling and a pull.
        Screens.await(() -> list.getAdapter().getItemCount() == 6);
        Screens.loadMore(shelf);
        list.scrollBy(0, -10000);
        Screens.pull(shelf);
        list.scrollBy(0, 10000);
        // The overlapping load-more and pull must settle back on the same six tiles, with no rows
        // added twice.
        Screens.await(() -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void drawerSwitchesPagesAndHistoryLoadsOnFirstVisit() throws Exception {
        // One history entry is stored before start, so the history page has exactly one row when
        // first shown.
        AppContext.getSelf().sp.addHistroy(post("戚风蛋糕", "0"));
        HomeActivity home = Screens.start(HomeActivity.class, null);
        DrawerLayout drawer = home.findViewById(R.id.dl_left);
        drawer.openDrawer(Gravity.START);
        Screens.settle(500);
        ListView menu = home.findViewById(R.id.lv_left_menu);
        // Menu item 2 must move the pager to page 1, retitle the toolbar and close the drawer.
        shadowOf(menu).performItemClick(2);
        Screens.settle(500);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("历史记录", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        RecyclerView history = page(home, 1).getRecyclerView();
        Screens.await(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        shadowOf(menu).performItemClick(1);
        Screens.settle(500);
        assertEquals("本地书库", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void historyListsLatestFirstOncePerTitleAndOpensByType() throws Exception {
        SharedpUtils sp = AppContext.getSelf().sp;
        // Four entries with "戚风蛋糕" stored twice: the list keeps one row per title, latest first,
        // giving 戚风蛋糕, 蛋挞, 曲奇饼干.
        sp.addHistroy(post("戚风蛋糕", "0"));
        sp.addHistroy(post("曲奇饼干", "1"));
        sp.addHistroy(post("蛋挞", "2"));
        sp.addHistroy(post("戚风蛋糕", "0"));
        HomeActivity home = Screens.start(HomeActivity.class, null);
        shadowOf((ListView) home.findViewById(R.id.lv_left_menu)).performItemClick(2);
        RecyclerView list = page(home, 1).getRecyclerView();
        Screens.await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] titles = {"戚风蛋糕", "蛋挞", "曲奇饼干"};
        // The data_type picks both the icon and the target: "0" is a page, "2" audio and "1"
        // video.
        int[] icons = {R.mipmap.icon_html, R.mipmap.icon_audio, R.mipmap.icon_video};
        String[] screens = {"HtmlActivity", "AudioDetailActivity", "VideoActivity"};
        for (int i = 0; i < 3; i++) {
            View row = Screens.row(list, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_resname)).getText().toString());
            ImageView type = row.findViewById(R.id.iv_type);
            assertEquals(icons[i], shadowOf(type.getDrawable()).getCreatedFromResId());
            row.findViewById(R.id.card_view).performClick();
            Intent open = Screens.next(home);
            assertEquals("com.alraro.funscan.activity." + screens[i], open.getComponent().getClassName());
        }
        // An entry added after start appears only after a pull refresh.
        sp.addHistroy(post("马卡龙", "1"));
        Screens.pull(page(home, 1));
        Screens.await(() -> list.getAdapter().getItemCount() == 4);
        // Load-more on the history must also end its loading state; the 1600 ms wait covers its
        // delay.
        Screens.loadMore(page(home, 1));
        Screens.settle(1600);
        assertFalse(ReflectionHelpers.getField(page(home, 1), "mLoadingMore"));
        // Left within the 1.5 s of a load-more on either page.
        ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf((ListView) left.get().findViewById(R.id.lv_left_menu)).performItemClick(2);
        Screens.await(() -> page(left.get(), 0).getRecyclerView().getAdapter() != null
                && page(left.get(), 1).getRecyclerView().getAdapter() != null);
        Screens.loadMore(page(left.get(), 0));
        Screens.loadMore(page(left.get(), 1));
        // The activity is destroyed while both load-mores are pending and 1600 ms then pass, so
        // the late callbacks run against a destroyed screen and must not fail.
        left.destroy();
        Screens.settle(1600);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        HomeActivity home = Screens.start(HomeActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only warns with a snackbar; a second press within
        // two seconds finishes and starts the home screen through CATEGORY_HOME.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", Screens.snack(home));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        assertTrue(Screens.next(home).hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Fragments are taken in the order the manager holds them: index 0 is the shelf and index 1
     * the history.
     */
    private static PullLoadMoreRecyclerView page(HomeActivity home, int index) {
        return home.getSupportFragmentManager().getFragments().get(index).getView()
                .findViewById(R.id.pullLoadMoreRecyclerView);
    }

    /**
     * A history post with an empty image; type is the data_type string that decides how the post
     * opens ("0" page, "1" video, "2" audio in these tests).
     */
    static BookDetail.ItemsEntity post(String title, String type) {
        BookDetail.ItemsEntity post = new BookDetail.ItemsEntity();
        post.setPost_title(title);
        post.setData_type(type);
        post.setPost_image("");
        return post;
    }
}
