/*
 * Predicate that keeps an app only when its package name is in the given list, compared with
 * equals.
 */
package com.torvenix.chongya.blackbox.view

import com.solrotro.virtualbox_core.bean.PackageAppData

class InitLaunchpadFilter(private val modRemoteData: ArrayList<String>) : (PackageAppData) -> Boolean {
    override fun invoke(p1: PackageAppData): Boolean {
        return modRemoteData.contains(p1.packageName)
    }

}
