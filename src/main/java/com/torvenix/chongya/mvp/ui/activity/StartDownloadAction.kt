/*
 * Starts a game download for an app entry. It reuses the cached download record for the app id, or
 * builds a new record from the app info. It then passes the record to
 * ApkDownLoadUtils.ipIntercept. On success it may show an interstitial ad and then starts the
 * download; otherwise it shows a toast.
 */
package com.torvenix.chongya.mvp.ui.activity

import app.install.DownloadLauncher
import app.install.FileUtils
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.ApkDownLoadUtils
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.download.utils.DownloadUtils
import com.torvenix.downframework.data.entity.GameDownloadInfo
import download.cache.GameDownloadCache
import org.greenrobot.eventbus.EventBus
import event.AppInstallCompletedEvent
import ad.AdInsertHelper

/**
 * 开始下载操作
 * 负责处理游戏下载流程的启动逻辑
 */
class StartDownloadAction(
    private val appInfo: AppInfoEntity,
    private val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        val appInfoById: GameDownloadInfo?
        val appId = appInfo.id.toLong()
        
        // A cached record is reused as it is, so its sign and state come from earlier use. The
        // variable is nullable because the cache lookup result is typed that way.
        if (GameDownloadCache.isContainId(appId)) {
            appInfoById = GameDownloadCache.getAppInfoById(appId)
        } else {
            appInfoById = GameDownloadInfo()
            // sign becomes "1" when either flag is 1. For example, startMode 0 with
            // supportSecondPlay 1 gives "1".
            if (appInfo.startMode == 1 || appInfo.supportSecondPlay == 1) {
                appInfoById.sign = "1"
            } else {
                appInfoById.sign = "0"
            }
            appInfoById.downloadUrl = appInfo.androidPackage?.downloadUrl
            appInfoById.appName = appInfo.name
            appInfoById.apkSavedPath = 
                FileUtils.SAVED_PATH + DownloadLauncher.getSaveApkName(appInfo.name, appId) + ".apk"
            appInfoById.icon = appInfo.icon
            appInfoById.appId = appId
            appInfoById.appPackageName = appInfo.androidPackage?.packageName
            // getStringToInt receives 0 as its fallback value.
            appInfoById.versioncode = DownloadUtils.getStringToInt(appInfo.androidPackage?.versionCode, 0)
            appInfoById.secondPlay = appInfo.supportSecondPlay
        }

        ApkDownLoadUtils.ipIntercept(activity, appInfoById, object : (Boolean) -> Unit {
            override fun invoke(isSuccess: Boolean) {
                if (isSuccess) {
                    // sign 为 "1" 的应用不展示插屏广告
                    if (appInfoById?.sign != "1") {
                        // The ad is shown only when state is -1 and appStatus is 0. A freshly
                        // built record has these fields at GameDownloadInfo's defaults.
                        if (appInfoById != null && appInfoById.state == -1 && appInfoById.appStatus == 0) {
                            AdInsertHelper.showInsert(object : () -> Unit {
                                override fun invoke() {
                                    // This check runs when the ad callback fires, so it reads the
                                    // record's state at that later time.
                                    if (appInfoById.state == 5 && appInfoById.appStatus == 0) {
                                        EventBus.getDefault().postSticky(AppInstallCompletedEvent(appInfoById))
                                    }
                                }
                            })
                        }
                    }
                    // Starts right after the ad is requested, without waiting for the ad callback.
                    // It also runs for sign "1" records.
                    DownloadLauncher.startDownload(activity, appInfoById, false)
                } else {
                    ToastUtils.show("Download is not supported")
                }
            }
        })
    }
}
