package com.alraro.funscan;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.alraro.funscan.activity.HomeActivity;
import com.alraro.funscan.adapter.BooksLocalAdapter;
import com.alraro.funscan.api.response.BookList;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: runs the launcher activity in Robolectric against the replacement API
 * server (started on loopback by TestAppContext) and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        System.out.println("API server: " + TestAppContext.SERVER.baseUrl());
        HomeActivity home = Screens.start(HomeActivity.class, null);
        System.out.println("Toolbar: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        ListView menu = home.findViewById(R.id.lv_left_menu);
        System.out.println("Drawer: " + ((TextView) home.findViewById(R.id.tv_uname)).getText() + " / "
                + ((TextView) home.findViewById(R.id.btn_login)).getText());
        for (int i = 1; i < menu.getCount(); i++) {
            System.out.println("Drawer entry: " + menu.getItemAtPosition(i));
        }
        RecyclerView shelf = ((PullLoadMoreRecyclerView) home.getSupportFragmentManager().getFragments()
                .get(0).getView().findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        Screens.await(() -> shelf.getAdapter() != null);
        for (BookList.TermsEntity book : ((BooksLocalAdapter) shelf.getAdapter()).getDataList()) {
            System.out.println("Shelf: " + book.getName() + " (" + book.getAuthor() + ", version " + book.getVersion() + ")");
        }
        System.out.println("Snackbar: " + Screens.snack(home));
        Screens.settle(1500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
        }
    }
}
