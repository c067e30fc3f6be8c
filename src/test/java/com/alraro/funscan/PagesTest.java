/*
 * Drives the app's web, video and audio screens under Robolectric against the loopback API server
 * that TestAppContext starts. Server answers arrive on other threads, so the tests wait on the
 * main looper through Screens. Each test starts a screen with the intent extras it reads, then
 * acts on views, menu items, lifecycle calls or pull-to-refresh. It then checks what shows, which
 * activity would start next, and what lands first in the stored history. The offline test swaps
 * the JVM-wide default ProxySelector and puts it back in finally, because every later test shares
 * it.
 */
package com.alraro.funscan;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alraro.funscan.activity.AudioDetailActivity;
import com.alraro.funscan.activity.HtmlActivity;
import com.alraro.funscan.activity.LoginActivity;
import com.alraro.funscan.activity.VideoActivity;
import com.alraro.funscan.adapter.VideoListAdapter;
import com.alraro.funscan.widget.CirclePan;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ProxySelector;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void webPageLoadsItsUrlWithProgressAndGoesBack() {
        // The page URL is built from the server's base URL by replacing "index.php", so the same
        // loopback server serves the page; a base ending in /index.php becomes one ending in
        // /page/xcn_page1.html.
        String url = TestAppContext.SERVER.baseUrl().replace("index.php", "page/xcn_page1.html");
        HtmlActivity page = Screens.start(HtmlActivity.class,
                new Intent().putExtra("extra_post_content", url));
        assertEquals("网页播放", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        WebView web = page.findViewById(R.id.wv_box);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View progress = page.findViewById(R.id.pb_process);
        // The WebViewClient callbacks are called by hand because the shadow WebView fetches
        // nothing. Start must show the progress bar, and finish must hide it as INVISIBLE, not
        // GONE.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // Screens.back clicks each ImageButton child of the toolbar, which includes the navigation
        // arrow; tapping it must finish the screen.
        Screens.back((Toolbar) page.findViewById(R.id.toolbar));
        assertTrue(page.isFinishing());
    }

    @Test
    public void videoPageShowsPostAndRecommendationsAndReloadsWithOne() throws Exception {
        // A controller is kept here, unlike Screens.start, so the same activity can later be
        // paused and resumed. Term "6" and post "xcn_page2" select the post the server answers
        // with.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("extra_term", "6").putExtra("extra_post_name", "xcn_page2")).setup();
        VideoActivity video = controller.get();
        PullLoadMoreRecyclerView list = video.findViewById(R.id.pullLoadMoreRecyclerView);
        RecyclerView rows = list.getRecyclerView();
        // The adapter is set only once the server's answer has been posted back, so the cast below
        // must wait for it.
        Screens.await(() -> rows.getAdapter() != null);
        VideoListAdapter adapter = (VideoListAdapter) rows.getAdapter();
        // Laying out row 0 binds the post's own row, and the assertion after it expects the
        // adapter's WebView to have loaded the post's video page by then.
        Screens.row(rows, 0);
        assertTrue(shadowOf(adapter.getWebView()).getLastLoadedUrl().endsWith("/video/xcn_page2.html"));
        // The web view belongs to this screen's adapter alone.
        assertNull(new VideoListAdapter(video, null, null).getWebView());
        // Only the book's other video posts are recommended.
        assertEquals(2, adapter.getItemCount());
        // Opening the post puts it at the head of the stored history.
        assertEquals("曲奇饼干", AppContext.getSelf().sp.getHistroys().get(0).getPost_title());

        // Row 0 is the post itself, so row 1 holds the recommendation, and an item count of 2
        // leaves room for only this one.
        View row = Screens.row(rows, 1);
        String title = ((TextView) row.findViewById(R.id.tv_resName)).getText().toString();
        assertEquals("马卡龙", title);
        row.findViewById(R.id.card_view).performClick();
        // Only the intent is checked; the second VideoActivity is never started.
        assertEquals(VideoActivity.class.getName(), Screens.next(video).getComponent().getClassName());
        // After pause and resume, the history head is expected to become the clicked
        // recommendation; it is awaited because it depends on server answers.
        controller.pause().resume();
        Screens.await(() -> title.equals(AppContext.getSelf().sp.getHistroys().get(0).getPost_title()));

        // The await requires the refresh to end with the count still 2, so a reload must replace
        // rows rather than append them.
        Screens.pull(list);
        Screens.await(() -> !list.isRefreshing() && adapter.getItemCount() == 2);
        // Scrolling to the end of a 100 px high list asks for the next page; the server has none,
        // and the snackbar says so.
        Screens.loadMore(list);
        Screens.await(() -> "没有更多了".equals(Screens.snack(video)));
    }

    @Test
    public void videoPageThatFailedToLoadSaysSoAndLoadsWhenPulled() throws Exception {
        // The previous selector is restored in finally even if the await times out, otherwise
        // later tests would stay offline.
        ProxySelector online = Screens.offline();
        VideoActivity video;
        try {
            video = Screens.start(VideoActivity.class,
                    new Intent().putExtra("extra_term", "6").putExtra("extra_post_name", "xcn_page2"));
            Screens.await(() -> "加载失败".equals(Screens.snack(video)));
        } finally {
            ProxySelector.setDefault(online);
        }
        PullLoadMoreRecyclerView list = video.findViewById(R.id.pullLoadMoreRecyclerView);
        // A failed load must leave the list not refreshing, or the pull below would not start a
        // new load.
        assertFalse(list.isRefreshing());
        Screens.pull(list);
        Screens.await(() -> list.getRecyclerView().getAdapter() != null);
    }

    @Test
    public void favouriteNeedsLoginThenAddsAndRemoves() throws Exception {
        Intent intent = new Intent().putExtra("extra_term", "6").putExtra("extra_post_name", "xcn_page2");
        VideoActivity video = Screens.start(VideoActivity.class, intent);
        // The favourite menu item may not exist before the post loads, so the test waits for rows
        // or the item.
        Screens.await(() -> video.findViewById(R.id.card_view) != null || fav(video) != null);
        // With nobody signed in, choosing favourite starts LoginActivity instead of adding.
        video.onOptionsItemSelected(fav(video));
        Intent toLogin = Screens.next(video);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Signed in there, the favourite is added on return.
        UMServiceFactory.setSignedInAccount(SHARE_MEDIA.QQ, "pages-openid", "小华", "");
        LoginActivity login = Screens.start(LoginActivity.class, toLogin);
        login.findViewById(R.id.iv_qq).performClick();
        Screens.await(login::isFinishing);
        UMServiceFactory.setSignedInAccount(SHARE_MEDIA.QQ, null, null, null);
        // The login's result is delivered by hand because the two activities were built separately
        // and Robolectric does not route it between them.
        shadowOf(video).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Screens.await(() -> "收藏成功".equals(Screens.snack(video)));
        // The icon is identified by the resource it was created from; each further selection
        // toggles between removed and added.
        assertEquals(R.mipmap.icon_faved, shadowOf(fav(video).getIcon()).getCreatedFromResId());
        video.onOptionsItemSelected(fav(video));
        Screens.await(() -> "取消收藏成功".equals(Screens.snack(video)));
        assertEquals(R.mipmap.icon_not_faved, shadowOf(fav(video).getIcon()).getCreatedFromResId());
        video.onOptionsItemSelected(fav(video));
        Screens.await(() -> "收藏成功".equals(Screens.snack(video)));
    }

    @Test
    public void audioPagePlaysPausesResumesAndReleases() throws Exception {
        String url = TestAppContext.SERVER.baseUrl().replace("index.php", "media/xcn_page3.wav");
        // A duration of 125000 ms is registered so that preparing this source succeeds. 125 s is 2
        // min 5 s, shown as "2:5" with unpadded seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 0));
        ActivityController<AudioDetailActivity> controller = Robolectric.buildActivity(AudioDetailActivity.class,
                new Intent().putExtra("extra_audio_url", url).putExtra("extra_post_img", "")
                        .putExtra("extra_audio_title", "蛋挞讲解")).setup();
        AudioDetailActivity audio = controller.get();
        // Letting the looper run 100 ms delivers the prepared callback that starts playback.
        Screens.settle(100);
        // The player and timer are private fields of the CirclePan view, read through pan.
        MediaPlayer player = (MediaPlayer) pan(audio, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals("2:5", ((TextView) audio.findViewById(R.id.tv_length)).getText().toString());
        ImageView button = audio.findViewById(R.id.iv_operate);
        button.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.icon_start, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.icon_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
        // After destroy, the player must be released (END) and the timer cancelled; scheduling on
        // a cancelled Timer throws IllegalStateException.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        Timer timer = (Timer) pan(audio, "mTimer");
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));

        // An address that can't be read leaves the player idle and its button off.
        String missing = url.replace("xcn_page3", "none");
        // setDataSource then throws IOException for this address.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException());
        audio = Screens.start(AudioDetailActivity.class, new Intent().putExtra("extra_audio_url", missing));
        assertFalse(audio.findViewById(R.id.iv_operate).isEnabled());
    }

    /**
     * Returns null until the toolbar's menu has been inflated.
     */
    private static MenuItem fav(VideoActivity video) {
        return ((Toolbar) video.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_fav);
    }

    /**
     * Reads a private CirclePan field by name from the activity's circle_pan view; a renamed field
     * makes this throw NoSuchFieldException.
     */
    private static Object pan(AudioDetailActivity audio, String name) throws Exception {
        Field field = CirclePan.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(audio.findViewById(R.id.circle_pan));
    }
}
