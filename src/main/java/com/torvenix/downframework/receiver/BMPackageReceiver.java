package com.torvenix.downframework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.torvenix.downframework.data.entity.GameDownloadInfo;
import com.torvenix.downframework.data.entity.UnInstallAppEvent;

import java.util.Map;

import download.cache.GameDownloadCache;
import event.AppInstallCompletedEvent;
import event.AppUninstalledEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 系统安装、卸载应用后更新对应下载记录：安装完成为已安装，卸载后为未安装
 */
public class BMPackageReceiver extends BroadcastReceiver {

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        Map<Long, GameDownloadInfo> cache = GameDownloadCache.getCache();
        if (TextUtils.isEmpty(packageName) || cache == null) {
            return;
        }
        boolean removed = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        for (GameDownloadInfo info : cache.values()) {
            if (!packageName.equals(info.getAppPackageName())) {
                continue;
            }
            if (removed) {
                info.setAppStatus(0);
                GameDownloadCache.updateAppStatus(info);
                EventBus.getDefault().post(new AppUninstalledEvent(info));
                EventBus.getDefault().post(new UnInstallAppEvent());
            } else if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                info.setAppStatus(2);
                info.setState(5);
                info.setInstallCompleteTime(String.valueOf(System.currentTimeMillis()));
                GameDownloadCache.updateAppStatus(info);
                EventBus.getDefault().postSticky(new AppInstallCompletedEvent(info));
            }
        }
    }
}
