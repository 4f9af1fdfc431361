/*
 * Suspends for one second, closes the package's activities, waits another second and launches the
 * package again, so it must be called from a coroutine.
 */
package com.torvenix.chongya.blackbox.view

import com.torvenix.downframework.data.entity.InstallAddSandboxEvent
import kotlinx.coroutines.delay
import sandboxcore.AppLauncher

//直接添加Mod的Job
suspend fun installAddModDelayJob(installAddSandboxEvent: InstallAddSandboxEvent) {
    delay(1000)
    AppLauncher.finishApplicationActivity(
        installAddSandboxEvent.pkg,
        null
    )
    delay(1000)
    AppLauncher.launchApp(installAddSandboxEvent.pkg)
}
