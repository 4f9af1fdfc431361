/*
 * Each callback carries aloneMod along with its data. addAppVirtualBox may receive a null app,
 * which implementers must handle.
 */
package com.torvenix.chongya.sandbox.presenter

import com.solrotro.virtualbox_core.bean.PackageAppData

/**
 * 沙盒首页：应用添加、卸载、列表加载的回调
 */
interface HomeView {
    fun addAppVirtualBox(appData: PackageAppData?, aloneMod: Boolean)

    fun delAppVirtualBox(packageName: String, aloneMod: Boolean)

    fun delListAppVirtualBox(packageNames: List<String>, aloneMod: Boolean)

    fun loadVirtualBoxFinish(appInfos: List<PackageAppData>, aloneMod: Boolean)
}
