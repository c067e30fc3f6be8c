/*
 * Runs the activities, fragments, adapters, list holders and utilities of the activity.common and
 * fragment.common packages and the LocalBooks adapters against the test server whose root is HOST.
 * Fragments are attached to a LoginActivity used only as a host. add commits at once so their
 * views can be searched right away, and pushed finds a fragment that a click pushed, by its
 * class-name tag. Answers of the cube request API are caught by Answer and polled. Playback is
 * checked through the private mPlayer of each holder kept in AppContext's player lists.
 */
package com.alraro.funscan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alraro.funscan.activity.BookListActivity;
import com.alraro.funscan.activity.LoginActivity;
import com.alraro.funscan.activity.common.AudioActivity;
import com.alraro.funscan.activity.common.HtmlActivity;
import com.alraro.funscan.activity.common.VideoActivity;
import com.alraro.funscan.activity.common.holder.FavListHolder;
import com.alraro.funscan.adapter.LocalBooksAdapter;
import com.alraro.funscan.adapter.LocalBooksAddAdapter;
import com.alraro.funscan.api.ApiClient;
import com.alraro.funscan.api.ApiClientCache;
import com.alraro.funscan.bean.LocalBook;
import com.alraro.funscan.fragment.common.RecommendDetailImagePagerFrgment;
import com.alraro.funscan.fragment.common.RecommendDetailPagerFragment;
import com.alraro.funscan.fragment.common.RecommendDetailWebPagerFrgment;
import com.alraro.funscan.fragment.common.RecommendFragment;
import com.alraro.funscan.fragment.common.holder.BookDetailListHolder;
import com.alraro.funscan.fragment.common.holder.RecommendAudioHolder;
import com.alraro.funscan.fragment.common.holder.RecommendVideoHolder;
import com.alraro.funscan.utils.DateUtils;
import com.alraro.funscan.utils.Player;
import com.alraro.funscan.utils.UpdateDialog;
import com.alraro.funscan.widget.innweb.InnerWebView;
import com.alraro.funscan.widget.innweb.OnWebViewClientAction;
import com.alraro.funscan.wxapi.WXEntryActivity;
import com.baoyz.actionsheet.ActionSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.views.list.ListViewDataAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classes of other versions, where they stand.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderTest {
    /**
     * The server's base URL without its "/index.php" entry point, so media, page, video and
     * download paths are built from the host root.
     */
    static final String HOST = TestAppContext.SERVER.baseUrl().replace("/index.php", "");

    /** Keeps the answer of a cube request. */
    static class Answer extends RequestJsonHandler {
        /**
         * Volatile so that a value stored by the finishing request is seen by the polling
         * condition; null until then.
         */
        volatile JsonData data;

        @Override
        public void onRequestFinish(JsonData data) {
            this.data = data;
        }
    }

    /** The row at position of the list, once the screen has laid it out. */
    static View item(AbsListView list, int position) throws Exception {
        // Gives the list 100 ms to lay out rows, then maps the adapter position to a child index.
        // Only visible rows are children, so with first visible position 2, position 3 is child 1.
        Screens.settle(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static <T extends Fragment> T add(FragmentActivity host, T fragment) {
        // commitNow runs the transaction at once, so the fragment's view exists when the caller
        // searches it.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
        return fragment;
    }

    static View pushed(FragmentActivity host, Class<?> type) {
        // Runs the transaction a click posted, then looks the fragment up by a tag equal to
        // Class.toString, that is "class " followed by the full name.
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentByTag(type.toString()).getView();
    }

    static boolean playing(RecommendAudioHolder holder) {
        // A holder counts as playing only if it has a player whose MediaPlayer exists and is
        // playing.
        Player player = ReflectionHelpers.getField(holder, "mPlayer");
        return player != null && player.mediaPlayer != null && player.mediaPlayer.isPlaying();
    }

    @Test
    public void htmlActivityShowsTitleLoadsPageAndGoesBack() {
        String url = HOST + "/page/xcn_page1.html";
        // This HtmlActivity takes post_title and post_content without an extra_ prefix and loads
        // post_content as the page URL.
        HtmlActivity html = Screens.start(HtmlActivity.class,
                new Intent().putExtra("post_title", "戚风蛋糕").putExtra("post_content", url));
        assertEquals("戚风蛋糕", text(html.findViewById(R.id.tv_title)));
        assertEquals(url, shadowOf((WebView) html.findViewById(R.id.wv_box)).getLastLoadedUrl());
        // Clicking ll_left must finish the screen.
        html.findViewById(R.id.ll_left).performClick();
        assertTrue(html.isFinishing());
    }

    @Test
    public void videoActivityPlaysListsRecordsFavouritesAndReloads() throws Exception {
        AppContext.getSelf().sp.setUid("older-video");
        // Built through a controller so the screen can later be paused and handed a new intent;
        // the uid set above is the user the favourite is saved for, as the scanInfo check
        // confirms.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("postname", "xcn_page2").putExtra("term", "6")).setup();
        VideoActivity video = controller.get();
        ListView list = video.findViewById(R.id.detail_list_view);
        // Row 0 is the header whose WebView loads the post's video page; row 1 lists another post
        // of the book.
        WebView web = item(list, 0).findViewById(R.id.view_pager_fragment_list_view_header_title);
        Screens.await(() -> (HOST + "/video/xcn_page2.html").equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(2, list.getCount());
        assertEquals("马卡龙", text(item(list, 1).findViewById(R.id.tv_resName)));
        // Opening the post records it in history under its post name.
        assertEquals("xcn_page2", AppContext.getSelf().sp.getHistroys().get(0).getPost_name());

        item(list, 0).findViewById(R.id.iv_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu shows an ActionSheet fragment whose first button is "收藏" (favourite).
        Fragment sheet = video.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActionSheet).findFirst().get();
        Button fav = (Button) ((ViewGroup) ((ViewGroup) sheet.getView()).getChildAt(0)).getChildAt(0);
        assertEquals("收藏", text(fav));
        fav.performClick();
        Screens.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Beyond the toast "收藏成功", scanInfo reads the post back from the server, where is_favorite
        // must now be "1".
        Answer answer = new Answer();
        ApiClient.scanInfo("xcn_page2", "6", "older-video", answer);
        Screens.await(() -> answer.data != null);
        assertEquals("1", answer.data.optString("is_favorite"));

        list.performItemClick(item(list, 1), 1, 0);
        Intent again = Screens.next(video);
        assertEquals(VideoActivity.class.getName(), again.getComponent().getClassName());
        // The flags must be exactly SINGLE_TOP, so the running activity is reused and receives the
        // post through onNewIntent.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, again.getFlags());
        // Relaunched on top: paused, handed the intent, resumed.
        controller.pause().newIntent(again).resume();
        // Row 1's post, xcn_page4, must then be loaded and head the history.
        Screens.await(() -> "xcn_page4".equals(AppContext.getSelf().sp.getHistroys().get(0).getPost_name()));
    }

    @Test
    public void audioActivityPlaysAndBackReturnsOk() {
        // Robolectric's player plays only sources registered with a MediaInfo; this one is 1000 ms
        // long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://audio.example/zaishuiyifang.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects every MediaPlayer the activity builds during setup and is
        // removed right after, so later players are not added.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class).setup();
        AudioActivity audio = controller.get();
        ShadowMediaPlayer.setCreateListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.get(0).isPlaying());
        // Back must set RESULT_OK and finish; after destroy the player has to reach END, that is,
        // be released.
        audio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(audio).getResultCode());
        assertTrue(audio.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void recommendPagesFillAndPushTheirDetails() throws Exception {
        LoginActivity host = Screens.start(LoginActivity.class, null);
        String pic = HOST + "/media/xcn_page1.png", page = HOST + "/page/qwdw_page1.html";
        // Kind 2 shows pictures in a grid; clicking one pushes the image pager, whose image view
        // must hold the picture URL.
        RecommendFragment grid = add(host, RecommendFragment.create(2));
        grid.update(JsonData.create("{\"recommend\":[{\"pic\":\"" + pic + "\"}]}"));
        GridView gridView = grid.getView().findViewById(R.id.rotate_header_grid_view);
        gridView.performItemClick(item(gridView, 0), 0, 0);
        View image = pushed(host, RecommendDetailImagePagerFrgment.class).findViewById(R.id.testImag);
        assertEquals(pic, ReflectionHelpers.getField(image, "mUrl"));

        // Kind 4 lists pages by title; clicking one pushes a web pager that loads the row's
        // post_image as its URL.
        RecommendFragment html = add(host, RecommendFragment.create(4));
        html.update(JsonData.create("{\"recommend\":[{\"post_title\":\"小猫\",\"post_image\":\"" + page + "\"}]}"));
        ListView list = html.getView().findViewById(R.id.view_pager_list_view);
        assertEquals("小猫", text(item(list, 0).findViewById(R.id.tv_resName)));
        list.performItemClick(item(list, 0), 0, 0);
        assertEquals(page, shadowOf((WebView) pushed(host, RecommendDetailWebPagerFrgment.class)).getLastLoadedUrl());

        RecommendDetailPagerFragment detail = add(host, RecommendDetailPagerFragment.create(4));
        // The detail pager reads its rows from data.list rather than from recommend.
        detail.update(JsonData.create("{\"data\":{\"list\":[{\"post_title\":\"小狗\"},{\"post_title\":\"小鸟\"}]}}"));
        ListView rows = detail.getView().findViewById(R.id.view_pager_list_view);
        assertEquals(2, rows.getCount());
        assertEquals("小鸟", text(item(rows, 1).findViewById(R.id.tv_resName)));

        // Kind 1 is given no data here; clicking its row 0 only has to return without throwing.
        ListView videos = add(host, RecommendFragment.create(1)).getView().findViewById(R.id.view_pager_list_view);
        videos.performItemClick(item(videos, 0), 0, 0);
    }

    @Test
    public void recreatedPagesKeepTheirKind() {
        // After recreate, each fragment must rebuild from its saved kind, so one view of each of
        // the two layouts is found again.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        add(login.get(), RecommendDetailPagerFragment.create(2));
        add(login.get(), RecommendFragment.create(1));
        login.recreate();
        assertNotNull(login.get().findViewById(R.id.rotate_header_grid_view));
        assertNotNull(login.get().findViewById(R.id.view_pager_fragment_list_view_header_title));
    }

    @Test
    public void audioRowsPlayOneAtATimeAndStop() throws Exception {
        // The URLs the rows name: only keys for Robolectric's player, which plays nothing.
        for (String song : new String[]{"http://www.itinge.com/music/3/9276.mp3",
                "http://www.itinge.com/music/1/201503/201503201424489165912.mp3"}) {
            // Each song URL is registered as 60 s long.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        LoginActivity host = Screens.start(LoginActivity.class, null);
        String rows = "[{\"pic\":\"" + HOST + "/media/xcn_page1.png\"},{\"pic\":\"" + HOST + "/media/xcn_page3.png\"}]";
        RecommendFragment audio = add(host, RecommendFragment.create(3));
        audio.update(JsonData.create("{\"recommend\":" + rows + "}"));
        ListView list = audio.getView().findViewById(R.id.view_pager_list_view);
        // second is read without item's delay, since item has just waited for the layout.
        View first = item(list, 0), second = list.getChildAt(1);
        first.findViewById(R.id.play_img).performClick();
        Screens.await(() -> playing(AppContext.playerHolder.get(0)));
        // Starting the second row must stop the first and disable its progress bar; holders of the
        // top list sit in AppContext.playerHolder, indexed like the rows.
        second.findViewById(R.id.play_img).performClick();
        Screens.await(() -> playing(AppContext.playerHolder.get(1)) && !playing(AppContext.playerHolder.get(0)));
        assertFalse(first.findViewById(R.id.music_progress).isEnabled());
        // A fling of the list must stop what is playing.
        list.fling(3000);
        assertFalse(playing(AppContext.playerHolder.get(1)));

        RecommendDetailPagerFragment detail = add(host, RecommendDetailPagerFragment.create(3));
        detail.update(JsonData.create("{\"data\":{\"list\":" + rows + "}}"));
        item((ListView) detail.getView().findViewById(R.id.view_pager_list_view), 1)
                .findViewById(R.id.play_img).performClick();
        // Rows of the detail pager are kept apart, in playerHolderChild.
        Screens.await(() -> playing(AppContext.playerHolderChild.get(1)));
        Player player = ReflectionHelpers.getField(AppContext.playerHolderChild.get(1), "mPlayer");
        // Removing the fragment must empty both holder lists and release the player, leaving its
        // mediaPlayer null.
        host.getSupportFragmentManager().beginTransaction().remove(detail).commitNow();
        assertTrue(AppContext.playerHolder.isEmpty() && AppContext.playerHolderChild.isEmpty());
        assertNull(player.mediaPlayer);

        // A row bound again to the same holder still plays.
        ListViewDataAdapter<JsonData> adapter = new ListViewDataAdapter<>();
        adapter.setViewHolderClass(host, RecommendAudioHolder.class, ImageLoaderFactory.create(host), false);
        adapter.getDataList().add(JsonData.create("{}"));
        FrameLayout parent = new FrameLayout(host);
        // The inner getView creates the holder, and the outer call binds the same data again into
        // that view.
        adapter.getView(0, adapter.getView(0, null, parent), parent).findViewById(R.id.play_img).performClick();
        Screens.await(() -> playing(AppContext.playerHolder.get(0)));
        // AppContext's player lists are static, so destroyAllPlay is called before the test ends.
        AppContext.destroyAllPlay();
    }

    @Test
    public void bookListAnswersInitialDataThenTheServersList() throws Exception {
        Answer initial = new Answer(), server = new Answer();
        // The first flag asks for the initial data, which holds one term; the second flag asks the
        // server, which lists two.
        ApiClientCache.bookList(true, false, "", initial);
        Screens.await(() -> initial.data != null);
        assertEquals(1, initial.data.optJson("terms").length());
        assertEquals("http://books.example/data/upload/2_55dbd90ac7c18.jpg",
                initial.data.optJson("terms").optJson(0).optString("image"));
        ApiClientCache.bookList(false, true, "", server);
        Screens.await(() -> server.data != null);
        assertEquals(2, server.data.optJson("terms").length());
        assertEquals("趣味动物", server.data.optJson("terms").optJson(1).optString("name"));
        // Each keyword keeps its own cached list.
        Answer baking = new Answer(), animals = new Answer();
        // Fetching "烘焙" first must not leak into the answer for "动物", whose first term is 趣味动物.
        ApiClientCache.bookList(false, false, "烘焙", baking);
        Screens.await(() -> baking.data != null);
        ApiClientCache.bookList(false, false, "动物", animals);
        Screens.await(() -> animals.data != null);
        assertEquals("趣味动物", animals.data.optJson("terms").optJson(0).optString("name"));
    }

    @Test
    public void updateDialogOpensTheUrlOrCancels() {
        LoginActivity host = Screens.start(LoginActivity.class, null);
        String url = HOST + "/download/FunScan_1.1.apk";
        boolean[] cancelled = {false};
        // The cancel callback sets cancelled[0]; both dialogs share this flag, so it must still be
        // false after the OK click.
        UpdateDialog ok = new UpdateDialog(host, 0, "1.1", "修复", url, () -> cancelled[0] = true);
        ok.show();
        // The message joins the local version, the new version "1.1" and the notes "修复"; here the
        // local version is 1.0.
        assertEquals("本地版本:1.0\n最新版本:1.1\n升级内容:修复", text(ok.findViewById(R.id.tv_message)));
        ok.findViewById(R.id.btn_ok).performClick();
        Intent view = Screens.next(host);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        // OK dismisses the dialog without calling the cancel callback.
        assertFalse(ok.isShowing() || cancelled[0]);

        UpdateDialog cancel = new UpdateDialog(host, 0, "1.1", "修复", url, () -> cancelled[0] = true);
        cancel.show();
        cancel.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancelled[0] && !cancel.isShowing());
        // Cancel starts no screen.
        assertNull(Screens.next(host));
    }

    @Test
    public void oldAdaptersAndHoldersShowTheirRows() {
        LoginActivity host = Screens.start(LoginActivity.class, null);
        ImageLoader loader = ImageLoaderFactory.create(host);
        FrameLayout parent = new FrameLayout(host);
        LocalBook book = new LocalBook();
        book.name = "趣味动物";
        book.image = HOST + "/media/qwdw_cover.png";
        List<LocalBook> books = Collections.singletonList(book);
        // Both adapters show the book name in R.id.text; the add adapter has one more position, 1
        // here, for the add tile, whose item is null.
        LocalBooksAdapter local = new LocalBooksAdapter(host, loader, books);
        assertEquals("趣味动物", text(local.getView(0, null, parent).findViewById(R.id.text)));
        assertEquals(book, local.getItem(0));
        LocalBooksAddAdapter adder = new LocalBooksAddAdapter(host, loader, books);
        assertEquals("趣味动物", text(adder.getView(0, null, parent).findViewById(R.id.text)));
        assertNull(adder.getItem(1));
        // The add tile's view comes back as convertView for a book.
        assertEquals("趣味动物", text(adder.getView(0, adder.getView(1, null, parent), parent).findViewById(R.id.text)));
        // A fresh add tile opens the online book list when clicked.
        adder.getView(1, null, parent).performClick();
        assertEquals(BookListActivity.class.getName(), Screens.next(host).getComponent().getClassName());

        JsonData row = JsonData.create("{\"post_title\":\"小狗\",\"data_type\":\"1\",\"post_image\":\""
                + HOST + "/media/qwdw_page2.png\"}");
        // The same row goes through three holders; FavListHolder uses tv_resname and the other two
        // tv_resName, and data_type "1" gets the video icon.
        for (Class<?> holder : Arrays.asList(FavListHolder.class, BookDetailListHolder.class, RecommendVideoHolder.class)) {
            ListViewDataAdapter<JsonData> adapter = new ListViewDataAdapter<>();
            adapter.setViewHolderClass(host, holder, loader);
            adapter.getDataList().add(row);
            View view = adapter.getView(0, null, parent);
            View title = view.findViewById(holder == FavListHolder.class ? R.id.tv_resname : R.id.tv_resName);
            assertEquals("小狗", text(title));
            if (holder == FavListHolder.class) {
                assertEquals(R.mipmap.icon_video, shadowOf(((android.widget.ImageView) view.findViewById(R.id.iv_type))
                        .getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void innerWebViewHandsClicksAndPageEventsOn() {
        InnerWebView web = new InnerWebView(RuntimeEnvironment.getApplication());
        List<String> seen = new ArrayList<>();
        // Both listeners write into seen, so its final order shows which callback fired when; the
        // script interface registered as "imagelistner" passes the first two openImage arguments
        // on to the extend listener.
        web.setOnWebExtendListener((img, cls) -> seen.add("image " + img + " " + cls));
        web.setOnImageClickAction(new OnWebViewClientAction() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                seen.add("start " + url);
            }

            public void onPageFinished(WebView view, String url) {
                seen.add("finish " + url);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                seen.add("link " + url);
                return true;
            }
        });
        ((InnerWebView.JavascriptimageInterface) shadowOf(web).getJavascriptInterface("imagelistner"))
                .openImage("a.png", "pic", "1", "");
        // The WebViewClient forwards each page event to the action, and shouldOverrideUrlLoading
        // returns the action's true.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "p", null);
        assertTrue(client.shouldOverrideUrlLoading(web, "q"));
        client.onPageFinished(web, "p");
        assertEquals(Arrays.asList("image a.png pic", "start p", "link q", "finish p"), seen);
        // These setters run page script by loading javascript: URLs: "5" becomes
        // setcollectcount(5), and false calls startoff().
        web.setCollectCount("5");
        assertEquals("javascript:setcollectcount(5)", shadowOf(web).getLastLoadedUrl());
        web.setStartTurn(false);
        assertEquals("javascript:startoff()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void formatedDateTakesSecondsOrMilliseconds() {
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is JVM-wide, so it is set to GMT+8 to fix the hour values and
        // restored in finally for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            // The same instant given in seconds, 1500000000, or in milliseconds, 1500000000000,
            // must format alike. Style 3 gives year, date and seconds, style 1 drops the year and
            // seconds, and style 2 writes Chinese date markers.
            assertEquals("2017-07-14 10:40:00", DateUtils.getFormatedDate(1500000000L, 3));
            assertEquals("2017-07-14 10:40:00", DateUtils.getFormatedDate(1500000000000L, 3));
            assertEquals("07-14 10:40", DateUtils.getFormatedDate(1500000000L, 1));
            assertEquals("2017年07月14日 10:40", DateUtils.getFormatedDate(1500000000L, 2));
            // For a current time, style 2 leaves out the year that it kept for the older instant
            // above.
            long now = System.currentTimeMillis() / 1000;
            assertEquals(new SimpleDateFormat("MM月dd日 HH:mm").format(now * 1000), DateUtils.getFormatedDate(now, 2));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void weChatEntryFinishes() {
        // The WeChat entry screen must already be finishing once onCreate has run.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).create().get().isFinishing());
    }
}
