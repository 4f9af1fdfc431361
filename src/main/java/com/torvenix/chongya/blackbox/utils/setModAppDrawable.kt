/*
 * Registers the app's icon under its package name in the shared drawable singleton.
 */
package com.torvenix.chongya.blackbox.utils

import com.solrotro.virtualbox_core.bean.PackageAppData

internal suspend inline fun ModAloneUtils.setModAppDrawable(appData: PackageAppData) {
    ModAloneDrawableUtils.singleton.setDrawable(mainContext, appData.packageName, appData.icon)
}
