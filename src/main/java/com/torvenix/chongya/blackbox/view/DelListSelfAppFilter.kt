/*
 * A predicate over PackageAppData that matches apps whose package name the given list contains; it
 * can be passed wherever a filter lambda is expected.
 */
package com.torvenix.chongya.blackbox.view

import com.solrotro.virtualbox_core.bean.PackageAppData

class DelListSelfAppFilter(private val packageNames: List<String>): (PackageAppData) -> Boolean {
    /**
     * Same test as DelListRemoteAppFilter: true only for listed package names.
     */
    override fun invoke(it: PackageAppData) = packageNames.contains(it.packageName)
}
