/*
 * Reacts to package added, replaced and removed broadcasts by rechecking install status for each
 * non-sandbox download record with a matching package name, saving it and announcing the result.
 * Callers register and unregister it manually with the same context.
 */
package com.torvenix.downframework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.torvenix.downframework.data.entity.GameDownloadInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;

import app.install.InstalledAppUtils;
import download.cache.GameDownloadCache;
import event.AppInstallCompletedEvent;
import event.AppUninstalledEvent;

/**
 * 应用安装/卸载：更新下载记录的安装状态并通知页面
 */
public class BMPackageReceiver extends BroadcastReceiver {

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        Map<Long, GameDownloadInfo> cache = GameDownloadCache.getCache();
        // Without a URI there is no package name, and without a cache there is nothing to update.
        if (data == null || cache == null) {
            return;
        }
        // For a package: URI, the scheme-specific part is the bare package name.
        String packageName = data.getSchemeSpecificPart();
        // Iterates a copy, so the loop is unaffected if the cache changes meanwhile.
        for (GameDownloadInfo info : new ArrayList<>(cache.values())) {
            if (!packageName.equals(info.getAppPackageName()) || "1".equals(info.getSign())) {
                continue;
            }
            InstalledAppUtils.installUpdate(context, info, false);
            GameDownloadCache.updateAppStatus(info);
            // Only status 2 counts as installed; any other result, including 3 (update available),
            // is reported as uninstalled.
            if (info.getAppStatus() == 2) {
                EventBus.getDefault().post(new AppInstallCompletedEvent(info));
            } else {
                EventBus.getDefault().post(new AppUninstalledEvent(info));
            }
        }
    }
}
