/*
 * Covers sign-in through QQ and WeChat, the login header of the home drawer, and the favourites on
 * the user screen. UMServiceFactory.setSignedInAccount gives a platform the account the login
 * screen receives when it authorizes, and signOut resets every platform after each test. The
 * user's id, name and avatar are read back from AppContext.getSelf().sp, where sign-in stores them
 * and where the home and user screens read them.
 */
package com.alraro.funscan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alraro.funscan.activity.HomeActivity;
import com.alraro.funscan.activity.LoginActivity;
import com.alraro.funscan.activity.UserDetailActivity;
import com.alraro.funscan.api.ApiClient;
import com.alraro.funscan.api.response.FavResp;
import com.alraro.funscan.utils.SharedpUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void signOut() {
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            UMServiceFactory.setSignedInAccount(platform, null, null, null);
        }
    }

    @Test
    public void qqAndWeChatSignInRegisterAndOpenTheUser() throws Exception {
        SharedpUtils sp = AppContext.getSelf().sp;
        int[] buttons = {R.id.iv_qq, R.id.iv_weixin};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN};
        int[] icons = {R.mipmap.icon_qq, R.mipmap.icon_weixin};
        // The same steps for each platform: a signed-in account with an openid, name and avatar
        // must be stored, the login screen must finish, and the user screen must open.
        for (int i = 0; i < 2; i++) {
            UMServiceFactory.setSignedInAccount(platforms[i], "login-openid", "小明" + i, "http://avatar/" + i);
            LoginActivity login = Screens.start(LoginActivity.class, null);
            ImageView button = login.findViewById(buttons[i]);
            assertEquals(icons[i], shadowOf(button.getDrawable()).getCreatedFromResId());
            button.performClick();
            Screens.await(login::isFinishing);
            assertEquals("小明" + i, sp.getUName());
            assertEquals("http://avatar/" + i, sp.getUHeader());
            assertFalse(sp.getUid().isEmpty());
            assertEquals(UserDetailActivity.class.getName(), Screens.next(login).getComponent().getClassName());
        }
        // An empty openid counts as a failed authorization and shows "授权失败..." (authorization
        // failed).
        UMServiceFactory.setSignedInAccount(SHARE_MEDIA.QQ, "", "无名", "");
        LoginActivity login = Screens.start(LoginActivity.class, null);
        login.findViewById(R.id.iv_qq).performClick();
        Screens.settle(100);
        assertEquals("授权失败...", ShadowToast.getTextOfLatestToast());

        // Authorized once; the profile can no longer be fetched after that.
        ShadowToast.reset();
        UMServiceFactory.setSignedInAccount(SHARE_MEDIA.WEIXIN, "login-openid", "小明", "http://avatar/1");
        login = Screens.start(LoginActivity.class, null);
        login.findViewById(R.id.iv_weixin).performClick();
        // Clearing the account right after the click makes the later profile fetch fail; the
        // screen must then toast and stay open.
        UMServiceFactory.setSignedInAccount(SHARE_MEDIA.WEIXIN, null, null, null);
        Screens.settle(100);
        assertEquals("授权失败...", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void drawerHeaderShowsTheUserAndLogsOut() throws Exception {
        SharedpUtils sp = AppContext.getSelf().sp;
        HomeActivity home = Screens.start(HomeActivity.class, null);
        home.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.next(home).getComponent().getClassName());

        // A stored uid, name and avatar are enough for a newly started home screen to show the
        // user as signed in.
        sp.setUid("login-header");
        sp.setUName("小红");
        sp.setUHeader("http://avatar/red");
        home = Screens.start(HomeActivity.class, null);
        assertEquals("小红", ((TextView) home.findViewById(R.id.tv_uname)).getText().toString());
        TextView button = home.findViewById(R.id.btn_login);
        assertEquals("退出登录", button.getText().toString());
        home.findViewById(R.id.sdv_uheader).performClick();
        assertEquals(UserDetailActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        // The same button logs out: it empties the uid and resets the header texts in place,
        // without restarting the screen.
        button.performClick();
        assertEquals("", sp.getUid());
        assertEquals("立即登录", button.getText().toString());
        assertEquals("尚未登录", ((TextView) home.findViewById(R.id.tv_uname)).getText().toString());
    }

    @Test
    public void favouritesListTheUsersPostsAndOpenThem() throws Exception {
        // The two favourites are saved through the API for user "login-fav" and book "7", and the
        // list opens only after both succeeded; the count is atomic because the callbacks add to
        // it while the waiting condition reads it.
        AtomicInteger done = new AtomicInteger();
        for (String post : new String[]{"qwdw_page1", "qwdw_page2"}) {
            ApiClient.getRestAppApiClient().doFavorite(post, "7", "login-fav", "1", new Callback<FavResp>() {
                public void success(FavResp favResp, Response response) {
                    done.incrementAndGet();
                }

                public void failure(RetrofitError error) {
                }
            });
        }
        Screens.await(() -> done.get() == 2);
        SharedpUtils sp = AppContext.getSelf().sp;
        sp.setUid("login-fav");
        sp.setUName("小红");
        UserDetailActivity user = Screens.start(UserDetailActivity.class, null);
        RecyclerView list = ((PullLoadMoreRecyclerView) user.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        Screens.await(() -> list.getAdapter() != null);
        // Three rows: a header with the user's name, then the two favourites.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("小红", ((TextView) Screens.row(list, 0).findViewById(R.id.tv_user)).getText().toString());
        String[] titles = {"小猫", "小狗"};
        String[] screens = {"HtmlActivity", "VideoActivity"};
        for (int i = 1; i <= 2; i++) {
            View row = Screens.row(list, i);
            assertEquals(titles[i - 1], ((TextView) row.findViewById(R.id.tv_resname)).getText().toString());
            row.findViewById(R.id.card_view).performClick();
            Intent open = Screens.next(user);
            assertEquals("com.alraro.funscan.activity." + screens[i - 1], open.getComponent().getClassName());
        }
        // Only the two clicks started screens; no further intent is pending.
        assertTrue(Screens.next(user) == null);
    }
}
