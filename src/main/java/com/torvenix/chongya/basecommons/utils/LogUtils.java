/*
 * Logs errors under one tag; a null message is logged as the text null.
 */
package com.torvenix.chongya.basecommons.utils;

import android.util.Log;

/**
 * 错误日志
 */
public class LogUtils {
    private static final String TAG = "BmLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
