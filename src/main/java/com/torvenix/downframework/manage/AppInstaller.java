/*
 * Starts local APK installs and handles launch requests for downloaded apps. startLocalInstall,
 * installApk and pullUpInstallApk all end in localInstall, which initialises the shared
 * DownloadMessenger and runs a LocalInstallTask on a new thread, so none of them waits for the
 * install to finish. installApk and pullUpInstallApk first drop the request when the context is
 * null or is a finishing Activity. launchApp opens the app when its package is present; otherwise
 * it resets the app status to 0 and sends UNINSTALLED, then TOAST, through DownloadMessenger.
 */
package com.torvenix.downframework.manage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.install.PackageUtils;
import download.cache.GameDownloadCache;
import com.torvenix.downframework.data.entity.GameDownloadInfo;
import com.torvenix.downframework.service.LocalInstallTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地安装类
 */
public class AppInstaller {

    /**
     * Created lazily by getInstance; every caller shares this one instance and its downloadReport
     * map.
     */
    private static AppInstaller instance;
    private static final String KEY_ID = "com.zhangkongapp.joke.bamenshenqi.id";
    public Map<Long, Integer> downloadReport = new HashMap<>();

    private AppInstaller() {

    }

    public static AppInstaller getInstance() {
        if (instance == null) {
            instance = new AppInstaller();
        }
        return instance;
    }

    /**
     * @param context
     * @param apkSavedPath 步骤1:拿到apk下载地址,做本地安装准备
     */
    public void startLocalInstall(Context context, String apkSavedPath, String packageName, long appId, long gameSize) {
        // Hands over to localInstall at once, so the install runs on its own thread and this call
        // returns before it ends.
        localInstall(context, apkSavedPath, packageName, appId);
    }

    /**
     * 步骤3:本地安装
     *
     * @param mContext
     */
    public void installApk(Context mContext, String apkSavedPath, String packageName, long gameSize, long appId) {
        // A null context ends the request with only a warning log; no install task is created.
        if (mContext == null) {
            Log.w("lxy", "本地安装5555");
            return;
        }
        // A finishing Activity also ends the request, so no install is started from a screen that
        // is closing.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                Log.w("lxy", "本地安装66666");
                return;
            }
        }

        localInstall(mContext, apkSavedPath, packageName, appId);
    }

    public void launchApp(Context mContext, GameDownloadInfo info) {
        // Only the package name decides the branch; the app status stored in info is not
        // consulted.
        boolean isInstalled = PackageUtils.isInstalled(mContext, info.getAppPackageName());
        if (isInstalled) {
            PackageUtils.launchApp(mContext, info.getAppPackageName());
            // The messenger is initialised with this context even though nothing is sent on the
            // launch path.
            DownloadMessenger.getInstance().init(mContext);
        } else {
            // When the package is gone, the cached record is preferred, so that the status reset
            // is also written back through updateAppStatus.
            GameDownloadInfo cachedInfo = GameDownloadCache.getAppInfoById(info.getAppId());
            // With no cached record, only the passed-in info gets status 0 and the message;
            // nothing is written to the cache.
            if (cachedInfo == null) {
                info.setAppStatus(0);
                info.setToastMessage("Found that you have uninstalled the app, please reinstall");
                DownloadMessenger.getInstance().init(mContext);
                // UNINSTALLED is sent before TOAST, so receivers update the status before the
                // message is shown.
                DownloadMessenger.getInstance().sendMessage(DownloadMessenger.UNINSTALLED, info);
                DownloadMessenger.getInstance().sendMessage(DownloadMessenger.TOAST, info);
            } else {
                cachedInfo.setAppStatus(0);
                GameDownloadCache.updateAppStatus(cachedInfo);
                cachedInfo.setToastMessage("Found that you have uninstalled the app, please reinstall");
                DownloadMessenger.getInstance().init(mContext);
                DownloadMessenger.getInstance().sendMessage(DownloadMessenger.UNINSTALLED, cachedInfo);
                DownloadMessenger.getInstance().sendMessage(DownloadMessenger.TOAST, cachedInfo);
            }
        }
    }

    public void localInstall(final Context context, final String apkSavedPath, final String packageName, long appId) {
        SharedPreferences preferences = context.getSharedPreferences("BAMENCommon",
                Context.MODE_PRIVATE);
        long id = preferences.getLong(KEY_ID, 0);
        // The messenger must be initialised with this context before the task receives it.
        DownloadMessenger.getInstance().init(context);
        LocalInstallTask task = new LocalInstallTask(context, DownloadMessenger.getInstance(),
                apkSavedPath, packageName, appId);
        // Each call starts a separate thread, so two calls for the same APK run two tasks side by
        // side.
        new Thread(task).start();
    }

    public void pullUpInstallApk(Context mContext, GameDownloadInfo info) {
        if (mContext == null) {
            return;
        }

        // Same guard as installApk, but without logging.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        startLocalInstall(mContext,
                info.getApkSavedPath(), info.getAppPackageName(), info.getAppId(), info.getGameSize());
    }

}
