/*
 * Owns a lazily created, process-wide DownloadInfoManager that is reachable through a static
 * accessor whether or not the service is running; onCreate only makes sure the manager exists.
 */
package com.torvenix.downframework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torvenix.chongya.basecommons.base.BaseApplication;
import com.torvenix.downframework.manage.DownloadInfoManager;

/**
 * 下载服务，持有全局唯一的 DownloadInfoManager
 */
public class BMDownloadService extends Service {

    private static DownloadInfoManager downloadManager;

    public static synchronized DownloadInfoManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            // Uses the given context's application context, otherwise the application object, and
            // the raw context only if both are null.
            Context app = context != null ? context.getApplicationContext() : BaseApplication.baseApplication;
            downloadManager = new DownloadInfoManager(app != null ? app : context);
        }
        return downloadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getDownloadManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
