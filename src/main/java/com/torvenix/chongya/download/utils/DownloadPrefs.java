/*
 * Stores one flag, whether downloads are limited to Wi-Fi, in a private preferences file. It reads
 * false until set. The no-argument form reads it through the context held in
 * BaseApplication.baseApplication.
 */
package com.torvenix.chongya.download.utils;

import android.content.Context;

import com.torvenix.chongya.basecommons.base.BaseApplication;

/**
 * 下载设置：是否仅在 WIFI 下下载
 */
public class DownloadPrefs {
    private static final String SP_NAME = "download_prefs";
    private static final String KEY_ONLY_WIFI = "only_wifi_down";

    public static boolean getIsOnlyWifiDown(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ONLY_WIFI, false);
    }

    public static void setIsOnlyWifiDown(Context context, boolean onlyWifi) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ONLY_WIFI, onlyWifi).apply();
    }

    /**
     * Depends on BaseApplication.baseApplication being set; a null context here throws
     * NullPointerException.
     */
    public static boolean isOnlyWifiDown() {
        return getIsOnlyWifiDown(BaseApplication.baseApplication);
    }
}
