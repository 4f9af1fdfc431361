/*
 * Answers queries about guest packages and changes them, mostly by delegating to
 * VirtualPackageManager with zero flags. Uninstalling removes tasks first, then processes, then
 * the package record. Per-package config is stored as config.json inside the package's install
 * folder.
 */
package sandboxcore

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import unnamed.ActivityTaskRegistry
import unnamed.FileStore
import unnamed.InstallPaths
import unnamed.ProcessRegistry
import unnamed.ServiceProxy
import unnamed.VirtualPackageManager

/**
 * The packages installed in the sandbox.
 */
object InnerAppManager {

    fun isAppInstalledAsInternal(packageName: String): Boolean = VirtualPackageManager.exists(packageName)

    fun isInnerAppInstalled(packageName: String): Boolean = VirtualPackageManager.exists(packageName)

    fun getApplicationInfo(packageName: String): ApplicationInfo? = VirtualPackageManager.getApplicationInfo(packageName, 0L)

    fun getPackageInfo(packageName: String): PackageInfo? = VirtualPackageManager.getPackageInfo(packageName, 0L)

    /**
     * toMutableList returns a new list, so changes to it leave the manager's map untouched.
     */
    fun getInstalledInnerApps(): MutableList<String> = VirtualPackageManager.packages.keys.toMutableList()

    /**
     * Stops the package's processes and tasks, then removes its files and its record.
     */
    fun uninstallAppFully(packageName: String) {
        // Tasks are removed and processes killed first, so no guest code is still running when the
        // package record is removed.
        ActivityTaskRegistry.removeTasks(packageName, null)
        ServiceProxy.killProcesses(packageName, null)
        VirtualPackageManager.uninstallPackage(packageName)
    }

    /**
     * Keeps the hook switches for one package; they are read when its process starts.
     */
    fun addSinglePackageConfig(packageName: String, json: String) {
        // FileStore.resolve creates the package folder under installDir if needed, and writeText
        // replaces any existing config.json with this text.
        FileStore.resolve(InstallPaths.installDir, packageName, "config.json").writeText(json)
    }

    /**
     * Reserves a stub process ahead of the next launch.
     */
    fun acquireObtainAppSplash() {
        ProcessRegistry.prepareProcess()
    }
}
