/*
 * Shows an update prompt listing the installed version name from VersionUtils, the newest version
 * name and the change notes. OK opens the update URL in whatever app handles ACTION_VIEW for it,
 * and Cancel closes the dialog and reports to the CancelUpdate callback. Only the six-argument
 * constructor sets the context, texts, URL and callback that onCreate and the buttons read; the
 * one-argument form leaves them null.
 */
package com.alraro.funscan.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alraro.funscan.R;

public class UpdateDialog extends Dialog {

	/**
	 * 上下文对象 启动Activity
	 */
	private Context mContext;

	/**
	 * 确定按钮
	 */
	private Button btn_ok;

	/**
	 * 取消按钮
	 */
	private Button btn_cancel;

	/**
	 * 显示文本信息
	 */
	private TextView tv_message;

	private String newVerName;

	private String message;

	private String updateURL;

	public ProgressDialog pBar;

	private CancelUpdate mCancelUpdate;

	public UpdateDialog(Context context) {
		super(context);
	}

	public UpdateDialog(Context context, int theme, String newVerName,
			String message, String updateURL, CancelUpdate mCancelUpdate) {
		super(context, theme);
		this.mContext = context;
		this.newVerName = newVerName;
		this.message = message;
		this.updateURL = updateURL;
		this.mCancelUpdate = mCancelUpdate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom);

		// 初始化控件信息
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_message.setText("本地版本:" + VersionUtils.getVerName(mContext)
				+ "\n最新版本:" + newVerName + "\n升级内容:" + message);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		// 确定点击的操作事件
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
				dismiss();
			}
		});

		// 取消点击的操作事件
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first and then calls Cancel, so the callback runs with the dialog
				// already closing.
				dismiss();
				mCancelUpdate.Cancel();
			}
		});

	}

	private void update() {
		// 用浏览器打开下载地址
		Uri uri = Uri.parse(updateURL);
		Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(downloadIntent);
	}

	/**
	 * Implemented by the caller to react when the user declines the update.
	 */
	public interface CancelUpdate {
		public void Cancel();
	}
}
