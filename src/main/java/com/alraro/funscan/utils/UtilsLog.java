/*
 * Debug logging to Logcat under the one tag funScan.
 */
package com.alraro.funscan.utils;

import android.util.Log;

public class UtilsLog {
    private static final String TAG = "funScan";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
