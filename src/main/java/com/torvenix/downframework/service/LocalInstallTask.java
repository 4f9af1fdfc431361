/*
 * Runnable that prepares an install from a saved APK and reports the outcome through
 * DownloadMessenger. It uses the cached record for appId, or builds a temporary one if none
 * exists; only a cached record has its status saved. The install itself and any toast happen later
 * on the main thread.
 */
package com.torvenix.downframework.service;

import android.content.Context;

import com.torvenix.downframework.data.entity.GameDownloadInfo;
import com.torvenix.downframework.manage.DownloadMessenger;

import java.io.File;

import download.cache.GameDownloadCache;

/**
 * 本地安装：文件在则标记安装中并交给系统安装器，不在则重置为文件丢失
 */
public class LocalInstallTask implements Runnable {
    private final Context context;
    private final DownloadMessenger messenger;
    private final String apkSavedPath;
    private final String packageName;
    private final long appId;

    public LocalInstallTask(Context context, DownloadMessenger messenger, String apkSavedPath, String packageName, long appId) {
        this.context = context;
        this.messenger = messenger;
        this.apkSavedPath = apkSavedPath;
        this.packageName = packageName;
        this.appId = appId;
    }

    @Override
    public void run() {
        GameDownloadInfo info = GameDownloadCache.getAppInfoById(appId);
        boolean cached = info != null;
        if (info == null) {
            info = new GameDownloadInfo();
            info.setAppId(appId);
            info.setAppPackageName(packageName);
        }
        info.setApkSavedPath(apkSavedPath);
        // A null path is treated the same as a file that no longer exists.
        if (apkSavedPath == null || !new File(apkSavedPath).exists()) {
            // 8 is file lost, and 0 is not installed.
            info.setState(8);
            info.setAppStatus(0);
            info.setToastMessage("The file does not exist, please download again");
            if (cached) {
                GameDownloadCache.updateAppStatus(info);
            }
            // Sent first, so the uninstalled event is posted before the toast appears.
            messenger.sendMessage(DownloadMessenger.FILE_MISSING, info);
            messenger.sendMessage(DownloadMessenger.TOAST, info);
            return;
        }
        if (cached) {
            // Marked installing (1) before the system installer is started.
            info.setAppStatus(1);
            GameDownloadCache.updateAppStatus(info);
        }
        messenger.sendMessage(DownloadMessenger.INSTALL, info);
    }
}
