/*
 * Installs guest packages by passing an APK file to VirtualPackageManager, either from a given
 * path or from the APK of an app already on the device, and returns that manager's result code
 * unchanged.
 */
package sandboxcore

import java.io.File
import unnamed.VirtualPackageManager

/**
 * Installs packages into the sandbox. A negative result means the install failed.
 */
object AppInstaller {

    fun installAppByPath(path: String): Int {
        return VirtualPackageManager.installPackage(File(path))
    }

    /**
     * Installs a copy of an app installed on the device.
     */
    fun cloneApp(packageName: String): Int {
        return try {
            val info = HostContextProvider.getHostContext().packageManager.getApplicationInfo(packageName, 0)
            // publicSourceDir is used when set and sourceDir otherwise. Any lookup or install
            // exception becomes -1.
            VirtualPackageManager.installPackage(File(info.publicSourceDir ?: info.sourceDir))
        } catch (e: Exception) {
            -1
        }
    }
}
