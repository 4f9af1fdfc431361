/*
 * Hands installed app data to the sandbox home view, skipping it when the view is null.
 */
package com.torvenix.chongya.blackbox.utils

import com.solrotro.virtualbox_core.bean.PackageAppData

internal suspend inline fun ModAloneUtils.loadInstalledAppDatas(appDatas: List<PackageAppData>) {
    sandboxHomeView?.loadVirtualBoxFinish(appDatas, true)
}
