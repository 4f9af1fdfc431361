/*
 * Turns a JSON array of ModMessage records into GameDownloadInfo entries registered in
 * InstalledAppUtils.packageMd5 by package name. A null JSON string or an empty array registers
 * nothing.
 */
package com.torvenix.chongya.blackbox.utils

import android.util.Log

import com.google.gson.Gson
import com.torvenix.chongya.download.utils.DownloadUtils
import com.torvenix.chongya.sandbox.utils.MODInstalledAppUtils
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.fennonor.ipc.ModMessage

import app.install.InstalledAppUtils

internal suspend inline fun ModAloneUtils.parseInstallApkInfo(json: String?) {
    Log.w("lxy", "getInstallAppList version == > ${Thread.currentThread().name} ")
    // The token subclass supplies the generic list type that Gson needs.
    val apkJava = json?.let { Gson().fromJson<MutableList<ModMessage>>(it, ModMessageListTypeToken().type) }
    val downloadTaskList: MutableList<GameDownloadInfo> = mutableListOf()
    apkJava?.takeIf { it.isNotEmpty() }?.forEach {
        val downloadTask = GameDownloadInfo().apply {
            appPackageName = it.gamePackageName
            // This label leaves the forEach lambda, so GMS family packages are neither added nor
            // registered.
            if (InstalledAppUtils.isGmsFamilyPackage(appPackageName)) return@forEach
            Log.w("lxy", "获取数据32：${this.appPackageName}")
            // Maps token to the MD5 field, statistics_no to version and adv_sourceType to
            // versioncode.
            appMd5 = it.token
            version = it.statistics_no
            versioncode = it.adv_sourceType
            modName = "mod"
            autoResume = true
            // A stored ID is parsed to Long, with 0 as the fallback; without one, appId keeps its
            // default.
            val appId = MODInstalledAppUtils.getAppId(mainContext, appPackageName)
            if (!appId.isNullOrEmpty()) {
                this.appId = DownloadUtils.getStringToLong(appId, 0L)
            }
        }
        downloadTaskList.add(downloadTask)
        InstalledAppUtils.packageMd5[downloadTask.appPackageName] = downloadTask
    }
}
