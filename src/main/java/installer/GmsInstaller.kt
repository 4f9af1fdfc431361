/*
 * Installs or removes the packages in GMS_PACKAGES inside the sandbox. It records the result per
 * user in a file named gms_<userId> under FileStore.baseDir. isInstalledGoogleService checks only
 * whether that file exists.
 */
package installer

import java.io.File
import sandboxcore.AppInstaller
import sandboxcore.InnerAppManager
import unnamed.FileStore

/**
 * Google services in the sandbox: the device's GMS packages are cloned into it, and the choice is
 * kept per user.
 */
object GmsInstaller {

    val GMS_PACKAGES = listOf("com.google.android.gsf", "com.google.android.gms", "com.android.vending")

    private fun stateFile(userId: Int) = File(FileStore.baseDir, "gms_$userId")

    fun isInstalledGoogleService(userId: Int): Boolean = stateFile(userId).exists()

    /**
     * Clones the GMS packages the device has; returns false, recording nothing, when it has none.
     */
    fun installGApps(userId: Int): Boolean {
        var cloned = 0
        for (pkg in GMS_PACKAGES) {
            // A package already inside counts without being cloned; otherwise a cloneApp result of
            // 0 or more counts. With one of the three cloned, the file holds 1.
            if (InnerAppManager.isInnerAppInstalled(pkg) || AppInstaller.cloneApp(pkg) >= 0) cloned++
        }
        if (cloned > 0) stateFile(userId).apply { parentFile?.mkdirs() }.writeText(cloned.toString())
        return cloned > 0
    }

    fun uninstallGApps(userId: Int): Boolean {
        for (pkg in GMS_PACKAGES) {
            if (InnerAppManager.isInnerAppInstalled(pkg)) InnerAppManager.uninstallAppFully(pkg)
        }
        // Returns whether the state file was deleted, so the result is false when no install was
        // recorded.
        return stateFile(userId).delete()
    }
}
