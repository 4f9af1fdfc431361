/*
 * Handles the mobile-data prompt that restartShow opens when WiFi-only download is off. The left
 * button clears the record's restart and mobile-data flags. The right button sends a tracking
 * event and sets the restart flag before branching on state.
 */
package com.torvenix.downframework.ui.fragments

import androidx.fragment.app.FragmentActivity
import com.torvenix.chongya.basecommons.utils.EventTracker
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.downframework.data.entity.GameDownloadInfo
import download.cache.GameDownloadCache

internal class RestartMobileDataDialogListener(
    private val activity: FragmentActivity,
    private val appInfo: GameDownloadInfo,
    private val fragment: BmDownloadManagerFragment
) : BmCommonDialog.DialogButtonClickListener {
    override fun onViewClick(dialog: BmCommonDialog?, type: Int) {
        when (type) {
            BmCommonDialog.BUTTON_LEFT -> { // 取消
                appInfo.isRestartDownload = false
                appInfo.setIs4GDownload(false)
            }
            BmCommonDialog.BUTTON_RIGHT -> { // 确认
                EventTracker.onEvent(activity, "下载管理器_4G网络重新下载", appInfo.appName ?: "")
                appInfo.isRestartDownload = true
                // States 5, 4, 3, -1 and 8 are reset in the cache, flagged for mobile data and
                // restarted through restartDownload, which also refreshes the list. Any other
                // state only sets isDelSucceed and resets the cache entry, with no restart call.
                when (appInfo.state) {
                    5,
                    4,
                    3,
                    -1,
                    8->{
                        GameDownloadCache.restartDownloadInfo(appInfo)
                        appInfo.setIs4GDownload(true)
                        fragment.restartDownload(appInfo)
                    }
                    else->{
                        appInfo.isDelSucceed = true
                        GameDownloadCache.restartDownloadInfo(appInfo)
                    }

                }
            }
        }
    }
}
