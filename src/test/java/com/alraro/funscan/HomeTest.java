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
import android.widget.ListView;
import android.widget.TextView;

import com.alraro.funscan.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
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
        assertEquals("本地书库", menu.getItemAtPosition(1));
        assertEquals("历史记录", menu.getItemAtPosition(2));
        assertEquals("尚未登录", ((TextView) home.findViewById(R.id.tv_uname)).getText().toString());
        assertEquals("立即登录", ((TextView) home.findViewById(R.id.btn_login)).getText().toString());

        Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本,升级?", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("本地版本:1.0\n最新版本:1.1\n升级内容:"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        Intent view = Screens.next(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/download/FunScan_1.1.apk"));
    }

    @Test
    public void currentVersionShowsNoDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.alraro.funscan").versionCode = 2;
        Screens.start(HomeActivity.class, null);
        Screens.settle(1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
