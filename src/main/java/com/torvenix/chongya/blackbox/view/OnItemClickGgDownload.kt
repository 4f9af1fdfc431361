/*
 * If a download URL has been stored, builds a fixed package entry for the 64-bit tool, wraps it in
 * a download bean, turns that into download info and starts the download. Otherwise it shows an
 * error toast.
 */
package com.torvenix.chongya.blackbox.view

import android.content.Context
import android.text.TextUtils
import com.torvenix.chongya.basecommons.bean.AppPackageEntity
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.download.bean.DownloadBean
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.solrotro.virtualbox_core.bean.PackageAppData
import app.install.DownloadLauncher

class OnItemClickGgDownload(val data: PackageAppData, private val context: Context) : Function0<Unit> {
    override fun invoke() {
        // A missing or empty value under this key takes the toast branch, and nothing is
        // downloaded.
        val gsonData = KeyValueStore.decodeString("app_gg_64")
        if (!TextUtils.isEmpty(gsonData)) {
            val appInfo = AppPackageEntity()
            appInfo.appId = 2000000000
            appInfo.packageName = BlackboxHomeFragment.gg_pkg
            appInfo.downloadUrl = gsonData
            appInfo.size = 10000
            appInfo.versionCode = "17647"
            appInfo.version = "666.3"
            val downloadBean = DownloadBean()
            downloadBean.listInfo = appInfo
            downloadBean.appName = "Game_64"
            downloadBean.icon = ""
            downloadBean.categoryId = 0
            downloadBean.startMode= 1
            downloadBean.secondPlay = 1
            // The info is built from the bean first, and then its state, status and auto-resume
            // fields are set before the download starts.
            val gameInfo: GameDownloadInfo = DownloadLauncher.initAppInfoCommon(downloadBean)
            gameInfo.appStatus = 3
            gameInfo.state = 3
            gameInfo.autoResume = true
            // The clicked item gets the same fixed id as the entry built above.
            data.appId = 2000000000L
            DownloadLauncher.startDownload(
                context,
                gameInfo,
                null
            )
        } else
            ToastUtils.show("data download error")
    }
}
