/*
 * Coroutine body that saves the given PackageAppData through SandboxAppDbUtils.insertOrUpdate and
 * does nothing with the scope it receives.
 */
package com.torvenix.chongya.blackbox.view

import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils
import com.solrotro.virtualbox_core.bean.PackageAppData
import kotlinx.coroutines.CoroutineScope

class AppStartOpenTimeEventAction(private val appData: PackageAppData): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        SandboxAppDbUtils.insertOrUpdate(appData)
    }
}
