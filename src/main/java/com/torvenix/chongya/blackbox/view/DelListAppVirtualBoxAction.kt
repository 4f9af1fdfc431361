/*
 * Coroutine body that goes through the package names in order, first deleting each one's database
 * record and then having the fragment clear its data. An empty list does nothing.
 */
package com.torvenix.chongya.blackbox.view

import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils
import kotlinx.coroutines.CoroutineScope

class DelListAppVirtualBoxAction(private val packageNames: List<String>, private val fragment: BlackboxHomeFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        for (packageName in packageNames) {
            SandboxAppDbUtils.delete(packageName)
            fragment.clearData(packageName)
        }
    }
}
