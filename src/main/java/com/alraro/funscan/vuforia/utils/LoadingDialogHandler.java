/*
 * Turns SHOW_LOADING_DIALOG and HIDE_LOADING_DIALOG messages into visibility changes of a
 * container view, and holds the activity only weakly so that queued messages do not keep it alive.
 * mLoadingDialogContainer must be assigned before either message is handled.
 */
package com.alraro.funscan.vuforia.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

public final class LoadingDialogHandler extends Handler
{
    public static final int SHOW_LOADING_DIALOG = 1;
    public static final int HIDE_LOADING_DIALOG = 0;
    public View mLoadingDialogContainer;
    
    private final WeakReference<Activity> mActivity;
    
    public LoadingDialogHandler(Activity activity)
    {
        mActivity = new WeakReference<>(activity);
    }
    
    public void handleMessage(Message msg)
    {
        Activity activity = mActivity.get();
        // Messages that arrive after the activity has been collected are dropped.
        if (activity == null)
        {
            return;
        }
        
        if (msg.what == SHOW_LOADING_DIALOG)
        {
            mLoadingDialogContainer.setVisibility(View.VISIBLE);
        } else if (msg.what == HIDE_LOADING_DIALOG)
        {
            mLoadingDialogContainer.setVisibility(View.GONE);
        }
    }
}
