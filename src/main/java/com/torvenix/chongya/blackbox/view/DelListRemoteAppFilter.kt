/*
 * A predicate, usable directly as a filter lambda, that keeps apps whose package name is in the
 * given list; each call scans the list linearly.
 */
package com.torvenix.chongya.blackbox.view

import com.solrotro.virtualbox_core.bean.PackageAppData

class DelListRemoteAppFilter(private val packageNames: List<String>) : (PackageAppData) -> Boolean {
    /**
     * True when the app's package is in packageNames; a null package name never matches.
     */
    override fun invoke(it: PackageAppData) = packageNames.contains(it.packageName)
}
