/*
 * Launches, closes and kills guest apps by delegating to the activity task registry, the process
 * registry and the service proxy. Each launch first looks up the package's launcher activity info,
 * and its process name selects the stub process. Calls default to user "0".
 */
package sandboxcore

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import unnamed.ActivityTaskRegistry
import unnamed.ProcessRegistry
import unnamed.ServiceProxy

/**
 * Starts and stops the apps installed in the sandbox.
 */
object AppLauncher {

    private const val USER_ID = "0"

    /**
     * The intent that starts the package's launcher activity in its stub, or null when the package
     * has none.
     */
    fun obtainSplashLaunchIntent(packageName: String, context: Context, userId: String = USER_ID): Intent? {
        val info = ActivityTaskRegistry.findActivityInfo(packageName) ?: return null
        // Without a process record there is no stub to resolve into, so the result is null, the
        // same as when no launcher activity is found.
        val process = ProcessRegistry.processRecord(packageName, info.processName, userId) ?: return null
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName(info.packageName, info.name))
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        return ActivityTaskRegistry.resolveIntent(null, intent, process)
    }

    /**
     * Starts the package's stub process if needed; its launcher activity starts once the process has
     * attached.
     */
    fun launchApp(packageName: String) {
        val info = ActivityTaskRegistry.findActivityInfo(packageName) ?: return
        // The process start is requested before the activity launch is queued, so the queued
        // launch has a process to wait for.
        ProcessRegistry.startProcess(packageName, info.processName, USER_ID)
        ActivityTaskRegistry.launchActivityAsync(info, packageName, USER_ID)
    }

    fun finishApplicationActivity(packageName: String, className: String?) {
        ActivityTaskRegistry.removeTasks(packageName, className)
    }

    fun killAllApps() {
        // Both filters are null here, unlike uninstallAppFully, which passes a package name to the
        // same call.
        ServiceProxy.killProcesses(null, null)
    }
}
