/*
 * Started service that makes one pass and then stops: each non-sandbox download record has its
 * install status checked against the device, and only changed records are saved.
 */
package com.torvenix.chongya.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.install.InstalledAppUtils
import download.cache.GameDownloadCache
import download.event.DownloadRefreshEvent
import org.greenrobot.eventbus.EventBus

/**
 * 启动后按本机已安装的包刷新一遍下载记录的安装状态，然后通知下载入口刷新并结束
 */
class UpdateAppPackageService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val cache = GameDownloadCache.getCache()
        if (cache != null) {
            // Iterates a copy, so changes to the cache during the loop do not affect this pass.
            for (info in ArrayList(cache.values)) {
                if (info.sign == "1") continue
                val before = info.appStatus
                InstalledAppUtils.installUpdate(this, info, false)
                if (info.appStatus != before) GameDownloadCache.updateAppStatus(info)
            }
            // Posted whenever a cache exists, even if no record changed.
            EventBus.getDefault().post(DownloadRefreshEvent())
        }
        stopSelf()
        // If the process is killed, the system does not restart this service.
        return START_NOT_STICKY
    }
}
