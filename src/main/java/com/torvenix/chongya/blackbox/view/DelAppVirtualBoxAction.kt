/*
 * Coroutine body that removes the record for one package name through SandboxAppDbUtils.delete and
 * does nothing with the scope argument.
 */
package com.torvenix.chongya.blackbox.view

import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils
import kotlinx.coroutines.CoroutineScope

class DelAppVirtualBoxAction(private val packageName: String): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        SandboxAppDbUtils.delete(packageName)
    }
}
