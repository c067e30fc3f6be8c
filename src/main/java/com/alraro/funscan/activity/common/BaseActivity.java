/*
 * Base screen for the app's activities. onCreate registers the activity with AppManager, locks
 * portrait, optionally drops the window title, inflates activity_base, looks up its title and body
 * containers, and then calls the subclass's initActivity. Subclasses fill those containers through
 * one of the setLayout variants, so those calls must come from initActivity or later. All clicks
 * registered with this activity are routed to widgetClick. The lifecycle callbacks log each step
 * and record the current phase in activityState, and onDestroy removes the activity from
 * AppManager.
 */
package com.alraro.funscan.activity.common;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.alraro.funscan.AppConstant;
import com.alraro.funscan.AppManager;
import com.alraro.funscan.R;
import com.alraro.funscan.utils.DensityUtil;
import com.alraro.funscan.utils.UtilsLog;

import in.srain.cube.mints.base.MintsBaseActivity;

/**
 * 
 * @ClassName: BaseActivity
 * @Description: 项目Activity的基类,用于封装常用的方法,以及统一管理
 * 
 */
public abstract class BaseActivity extends MintsBaseActivity implements View.OnClickListener, AppConstant {
	private final static int ACTIVITY_RESUME = 0; // activity的状态
	private final static int ACTIVITY_STOP = 1; // activity的状态
	private final static int ACTIVITY_PAUSE = 2; // activity的状态
	private final static int ACTIVITY_DESTROY = 3; // activity的状态
	/**
	 * Holds one of the four constants above. It is written in onResume, onPause, onStop and
	 * onDestroy, and it reads 0, the resume value, before the first onResume.
	 */
	public int activityState; // 当前activity的状态

	private RelativeLayout rl_title, rl_root;
	private View titleView, contentView;
	/**
	 * Read once in onCreate, so a subclass must call setAllowFullScreen before super.onCreate for
	 * the change to take effect.
	 */
	private boolean mAllowFullScreen = true;

	public void setAllowFullScreen(boolean mAllowFullScreen) {
		this.mAllowFullScreen = mAllowFullScreen;
	}

	@Override
	public void onClick(View v) {
		// Every click registered with this activity as its View.OnClickListener ends up in the
		// subclass's widgetClick.
		widgetClick(v);
	}

	public void setLayout(int topLayoutResID, int contentLayoutResID) {
		// 获取LayoutInflater对象
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// 获取titleView
		titleView = inflater.inflate(topLayoutResID, null);
		// The title bar spans the full width and is fixed at 50 dp, converted to pixels for this
		// device.
		ViewGroup.LayoutParams titleLL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50));
		titleView.setLayoutParams(titleLL);
		rl_title.addView(titleView);
		// 获取contentView
		contentView = inflater.inflate(contentLayoutResID, null);
		ViewGroup.LayoutParams contentLL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(contentLL);
		// Clearing the content background lets the base layout show through behind it; the
		// single-argument resource variant keeps the inflated background.
		contentView.setBackgroundDrawable(null);
		rl_root.addView(contentView);
	}

	public void setLayout(int contentLayoutResID) {
		// 获取LayoutInflater对象
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		// 获取titleView
		titleView = inflater.inflate(R.layout.titlebar, null);
		ViewGroup.LayoutParams titleLL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50));
		titleView.setLayoutParams(titleLL);
		rl_title.addView(titleView);

		// 获取contentView
		contentView = inflater.inflate(contentLayoutResID, null);
		ViewGroup.LayoutParams contentLL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(contentLL);
		rl_root.addView(contentView);
	}

	/**
	 * 隐藏标题栏，使contentView填满父VIEW
	 * 
	 * @param contentLayoutResID
	 */
	public void setAppStartLayout(int contentLayoutResID) {
		// 获取LayoutInflater对象
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		// GONE, unlike INVISIBLE, also frees the title area's space in layout.
		rl_title.setVisibility(View.GONE);
		// 获取contentView
		contentView = inflater.inflate(contentLayoutResID, null);
		ViewGroup.LayoutParams contentLL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(contentLL);
		contentView.setBackgroundDrawable(null);
		rl_root.addView(contentView);
	}

	/**
	 * Adds the caller-built views as given, with no layout params, and leaves the titleView and
	 * contentView fields unchanged.
	 */
	public void setLayout(View titleView, View contentView) {
		rl_title.addView(titleView);
		rl_root.addView(contentView);
	}

	public void setLayout(View contentView) {

		// 获取LayoutInflater对象
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		// 获取titleView
		titleView = inflater.inflate(R.layout.titlebar, null);
		ViewGroup.LayoutParams titleLL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50));
		titleView.setLayoutParams(titleLL);
		rl_title.addView(titleView);

		rl_root.addView(contentView);
	}

	/**
	 * 初始化Activity，如控件，取数据等操作
	 */
	abstract public void initActivity();

	/**
	 * 控件监听事件
	 */
	abstract public void widgetClick(View v);

	/**
	 * activity创建时执行的生命周期函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加Activity控制
		AppManager.getAppManager().addActivity(this);
		UtilsLog.d("---------onCreat ");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 控制竖屏
		if (mAllowFullScreen) {
			// requestWindowFeature has to come before setContentView, which is why this check sits
			// ahead of setting the base layout.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.activity_base);
		// The containers are looked up before initActivity runs, so the setLayout variants it
		// calls have somewhere to add views.
		this.initBaseView();
		this.initActivity();
		
	}

	private void initBaseView() {
		rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
		rl_root = (RelativeLayout) this.findViewById(R.id.rl_root);
	}

	@Override
	protected void onStart() {
		super.onStart();
		UtilsLog.d("---------onStart ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityState = ACTIVITY_RESUME;
		UtilsLog.d("---------onResume ");
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityState = ACTIVITY_STOP;
		UtilsLog.d("---------onStop ");
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityState = ACTIVITY_PAUSE;
		UtilsLog.d("---------onPause ");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		UtilsLog.d("---------onRestart ");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityState = ACTIVITY_DESTROY;
		UtilsLog.d("---------onDestroy ");
		// 结束Activity&从栈中移除该Activity
		AppManager.getAppManager().finishActivity(this);
	}
}
