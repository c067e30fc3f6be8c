/*
 * Hosts the app's main screen: a toolbar and a left navigation drawer whose list switches between
 * two swipeable pages, a local library page and a history page. onCreate builds the views and
 * wires the drawer, the page switching and the login header, then starts an asynchronous update
 * check and shows a welcome Snackbar. The array lvs is shared state: it supplies both the drawer
 * labels and the toolbar titles, and its length sets how many pages stay cached, so its entries
 * must follow the order of the fragments list. onResume refreshes the drawer header from the
 * stored login state each time the screen returns.
 */
package com.alraro.funscan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alraro.funscan.AppContext;
import com.alraro.funscan.R;
import com.alraro.funscan.api.ApiClient;
import com.alraro.funscan.api.response.VersionCheck;
import com.alraro.funscan.utils.VersionUtils;
import com.alraro.funscan.fragment.HistroyFragment;
import com.alraro.funscan.fragment.HomeFragment;
import com.alraro.funscan.fragment.UserCenterFragment;
import com.alraro.funscan.fragment.common.RecommendFragment;
import com.alraro.funscan.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeActivity extends AppCompatActivity {
    public CoordinatorLayout rootLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView lvLeftMenu;
    private LinearLayout ll_leftmenu;
    private ViewPager mViewPager;
    private SimpleDraweeView headerImg;
    private ArrayAdapter arrayAdapter;
    private Button btn_login;
    private TextView tv_uname;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at zero
     * makes the first press only show the hint.
     */
    private long exitTime=0;
    private TabFragmentStatePagerAdapter mAdapter;
    /**
     * Entry i is drawer row i+1, since row 0 is the header, and page i of the pager, so this order
     * must match the order of fragments added in initFragments.
     */
    private String[] lvs = new String[]{"本地书库","历史记录"};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Overwritten with lvs.length in initFragments before the pager uses it.
     */
    private int cachePagers=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViews();
        checkUpdate();
        //添加欢迎语
        Snackbar.make(rootLayout, "欢迎使用快扫V1.0，技术支持QQ:123456789", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    /**
     * 升级检测
     */
    private void checkUpdate(){
        ApiClient.RestAppApiInterface apiInterface = ApiClient.getRestAppApiClient();
        // Sends the installed version code as a string; the server's answer decides whether a
        // dialog is shown.
        apiInterface.doUpdate(VersionUtils.getVerCode(this) + "",new Callback<VersionCheck>() {
            @Override
            public void success(final VersionCheck versionCheck, Response response) {
                // A non-zero error code is read as a newer version being available; a zero code or
                // a null body shows nothing.
                if (versionCheck!=null&&versionCheck.getErrorCode()!=0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setTitle("发现新版本,升级?");
                    builder.setMessage("本地版本:"+VersionUtils.getVerName(HomeActivity.this)+"\n最新版本:"+versionCheck.getVersion()+"\n升级内容:"+versionCheck.getVersion_desc());
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The positive button opens the download URL with ACTION_VIEW, leaving
                            // the download to whichever app handles that link.
                            Uri uri = Uri.parse(versionCheck.getVersion_url());
                            Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(downloadIntent);
                        }
                    });
                    builder.setNegativeButton("取消",null);
                    builder.show();
                }
            }

            // Network failures are ignored, so a missing connection just means no update prompt.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
    /**
     * Must run after setContentView, since every lookup below reads the inflated layout; it ends
     * by filling the fragments list and then setting the adapter, in that order, because the
     * adapter's count reads that list.
     */
    private void findViews() {
        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.dl_left);
        ll_leftmenu = (LinearLayout) findViewById(R.id.ll_leftmenu);
        lvLeftMenu = (ListView) findViewById(R.id.lv_left_menu);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        toolbar.setTitle(lvs[0]);
        // getSupportActionBar on the next two lines relies on this call having installed the
        // toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Passing the toolbar lets the toggle use the toolbar's navigation button as the drawer
        // icon and open or close the drawer when it is tapped.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.open, R.string.close) {
            //加这个参数具备滑动时候的切换以及动画
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // Matches the icon to the drawer's current state; once registered as the drawer listener,
        // the toggle also animates the icon while the drawer slides.
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        //加载menu_left头部
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_leftmenu, null);
        headerImg = (SimpleDraweeView) headerView.findViewById(R.id.sdv_uheader);
        headerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the user detail screen only when logged in; otherwise the tap
                // does nothing.
                if (UserUtils.isLogin()) {
                    Intent intent=new Intent(HomeActivity.this,UserDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        btn_login = (Button) headerView.findViewById(R.id.btn_login);
        tv_uname = (TextView) headerView.findViewById(R.id.tv_uname);
        // Added before setAdapter, which older Android versions require for list headers.
        lvLeftMenu.addHeaderView(headerView);
        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lvs);
        lvLeftMenu.setAdapter(arrayAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the toolbar title in step with the page and asks the page to load its data
                // only if it has not already done so.
                switch (position) {
                    case 0:
                        toolbar.setTitle(lvs[0]);
                        // instantiateItem hands back the fragment the adapter holds for this slot;
                        // the cast depends on page 0 being the HomeFragment added first in
                        // initFragments.
                        HomeFragment homeFragment = (HomeFragment) mAdapter.instantiateItem(mViewPager,position);
                        if(!homeFragment.isDataReady){
                            homeFragment.onDisplay();
                        }
                        break;
                    case 1:
                        toolbar.setTitle(lvs[1]);
                        // Same pattern; page 1 must be the HistroyFragment.
                        HistroyFragment histroyFragment = (HistroyFragment) mAdapter.instantiateItem(mViewPager,position);
                        if(!histroyFragment.isDataReady){
                            histroyFragment.onDisplay();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        lvLeftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 列表第一项是头部，菜单项从1开始
                mViewPager.setCurrentItem(position - 1);
                // For example, tapping the history row at list position 2 selects page 1, then the
                // drawer closes.
                mDrawerLayout.closeDrawer(ll_leftmenu);
            }
        });
        initFragments();
        mAdapter = new TabFragmentStatePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 加载所有的tab
     *
     */
    private void initFragments() {
        // The order here fixes the page indices: 0 is HomeFragment and 1 is HistroyFragment,
        // matching lvs.
        fragments.add(new HomeFragment());
        fragments.add(new HistroyFragment());
        cachePagers =lvs.length;
        // With two pages a limit of 2 keeps both fragments alive, so switching pages does not
        // destroy the other page or its loaded data.
        mViewPager.setOffscreenPageLimit(cachePagers);
    }

    /**
     * Serves the prebuilt fragments from the shared list rather than creating new ones, so each
     * position always gets the same instance.
     */
    private class TabFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        public TabFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Shows a long Snackbar on the root layout 1500 ms after the call; the Handler binds to the
     * calling thread's looper, so it must be called from a thread that has one, such as the main
     * thread.
     */
    public void showSnack(final String tips) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(rootLayout, tips, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        },1500);
    }

    /**
     * Runs each time the screen comes back, so a login finished in LoginActivity shows in the
     * drawer header on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //更新头部信息
        if (UserUtils.isLogin()) {
            btn_login.setText("退出登录");
            headerImg.setImageURI(Uri.parse(AppContext.getSelf().sp.getUHeader()));
            tv_uname.setText(AppContext.getSelf().sp.getUName());
        } else {
            btn_login.setText("立即登录");
            headerImg.setImageURI(Uri.parse(""));
            tv_uname.setText("尚未登录");
        }
        // The listener is replaced on every resume; it reads the login state at tap time, so the
        // same button both logs out and opens the login screen.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin()){
                    // Logging out resets the header views in place, because no resume follows to
                    // refresh them.
                    btn_login.setText("立即登录");
                    headerImg.setImageURI(Uri.parse(""));
                    tv_uname.setText("尚未登录");
                    UserUtils.Logout();
                }else {
                    Intent intent=new Intent(HomeActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * A separate three-page adapter that builds a new fragment for each requested position; this
     * activity's pager is given TabFragmentStatePagerAdapter instead.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        private static int NUM_ITEMS = 3;
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return RecommendFragment.create(1);
                case 2:
                    return new UserCenterFragment();
                default:
                    return null;
            }
        }
        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are just "Page " plus the index, e.g. "Page 2" for position 2.
            return "Page " + position;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back works as a double press: a first press at 10000 ms with exitTime 0 differs by more
        // than 2000 ms, so it shows the hint and stores 10000; a second press at 11500 differs by
        // only 1500 and exits. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Snackbar.make(rootLayout, "再按一次退出程序", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
                exitTime = System.currentTimeMillis();
            } else {
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Brings up the launcher home screen as a new, cleared task, then finishes this activity
     * instead of just stepping back.
     */
    private void exit(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
