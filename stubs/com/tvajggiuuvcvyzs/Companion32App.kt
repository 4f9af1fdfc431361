// Stand-in for the 32-bit companion app (package com.tvajggiuuvcvyzs), another program that the
// app reaches over Hermes. It serves ModBinderServiceUtils from its own state (the apps added to
// it, Google services on or off, its storage permission, started and killed packages) and calls
// the app back through the app's own HermesService, as the companion does. It is installed when
// PackageManager knows packageInfo(); its version is that package's versionCode.
package com.tvajggiuuvcvyzs

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import com.fennonor.ipc.InstallResult
import com.fennonor.ipc.ModAppInfo
import com.fennonor.ipc.ModMessage
import com.fennonor.ipc.OnCallbackListener
import com.fennonor.ipc.service.ModBinderServiceUtils
import com.google.gson.Gson
import joke.library.hermes.Hermes
import joke.library.hermes.HermesService
import joke.library.hermes.annotation.ClassId
import java.io.File

object Companion32App {
    const val PACKAGE = "com.tvajggiuuvcvyzs"

    /** Added apps, by package name, with the path they were added from. */
    val apps = LinkedHashMap<String, String>()
    val names = HashMap<String, String?>()
    var gmsInstalled = false
    var storagePermission = false
    /** What the permission prompt answers when asked. */
    var grantOnRequest = true
    val started = ArrayList<String>()
    val killed = ArrayList<String>()
    var processKills = 0
    private val context: Context? get() = Hermes.appContext

    /** The package as PackageManager knows it once the APK is installed. */
    fun packageInfo(versionCode: Long): PackageInfo {
        val app = ApplicationInfo().apply { packageName = PACKAGE; name = "GameKiller 32" }
        return PackageInfo().apply {
            packageName = PACKAGE
            longVersionCode = versionCode
            versionName = versionCode.toString()
            applicationInfo = app
            services = arrayOf(ServiceInfo().apply {
                packageName = PACKAGE
                name = HermesService.HermesService0::class.java.name
                applicationInfo = app
                exported = true
            })
        }
    }

    fun reset() {
        apps.clear(); names.clear(); started.clear(); killed.clear()
        gmsInstalled = false; storagePermission = false; grantOnRequest = true; processKills = 0
        Hermes.registerIn(PACKAGE, Link::class.java)
    }

    init {
        Hermes.registerIn(PACKAGE, Link::class.java)
    }

    /** Calls the app's MODMainBinderServiceUtils through the app's HermesService. */
    private fun callMain(methodId: String, vararg args: Any?) {
        val ctx = context ?: return
        Hermes.bind(ctx, ctx.packageName, HermesService::class.java)
            ?.call("MODMainBinderServiceUtils", methodId, args)
    }

    private fun archiveInfo(path: String?): Pair<String, String?>? {
        val ctx = context ?: return null
        if (path.isNullOrEmpty() || !File(path).exists()) return null
        val info = ctx.packageManager.getPackageArchiveInfo(path, 0) ?: return null
        val label = info.applicationInfo?.let {
            it.sourceDir = path; it.publicSourceDir = path
            ctx.packageManager.getApplicationLabel(it).toString()
        }
        return info.packageName to label
    }

    /** The companion's end of ModBinderServiceUtils. */
    @ClassId("ModBinderServiceUtils")
    class Link : ModBinderServiceUtils {
        override fun isInstallGms() = gmsInstalled
        override fun launchClearGoogle(clearGoogle: Boolean) {}
        override fun installGms() { gmsInstalled = true }
        override fun unInstallGms() { gmsInstalled = false }
        override fun showGms() {}

        override fun addModData(pacakgeName: String?, appPath: String?, notCopyApk: Boolean,
                                callbackListener: OnCallbackListener<ModAppInfo>?) {
            val archive = archiveInfo(appPath)
            val pkg = if (pacakgeName.isNullOrEmpty()) archive?.first else pacakgeName
            if (pkg.isNullOrEmpty()) {
                callbackListener?.onCallback(null)
                return
            }
            apps[pkg] = appPath ?: ""
            names[pkg] = archive?.second ?: names[pkg]
            callbackListener?.onCallback(ModAppInfo(pkg, names[pkg]))
        }

        override fun getInstallApkInfo(callbackListener: OnCallbackListener<String>) {
            callbackListener.onCallback(Gson().toJson(apps.keys.map { ModMessage(it) }))
        }

        override fun clearModListApp(packageName: String, callbackListener: OnCallbackListener<String>?) {
            apps.remove(packageName)
            callbackListener?.onCallback(packageName)
        }

        override fun clearModApp(packageName: String, callbackListener: OnCallbackListener<InstallResult>?) {
            val removed = apps.remove(packageName) != null
            callbackListener?.onCallback(InstallResult(packageName, removed))
        }

        override fun getInstallAppList(callbackListener: OnCallbackListener<String>?) {
            callbackListener?.onCallback(Gson().toJson(apps.keys.map { ModAppInfo(it, names[it]) }))
        }

        override fun startModApp(noAds: Boolean, packageName: String?, modMessage: ModMessage?) {
            if (packageName == null || !apps.containsKey(packageName)) return
            started.add(packageName)
            callMain("modRemoteApkStart", packageName)
        }

        override fun modBaseApkInstallLocal(packageNameOrpath: String) {
        }

        override fun getModIcon(packageName: String?): String? = null

        override fun killGamePkg(pkg: String, killAll: Boolean) {
            killed.add(pkg)
            started.remove(pkg)
        }

        override fun getRunningAppProcessesPid(): String? = started.joinToString(",")

        override fun hasPermissions() = storagePermission

        override fun requestPermissions() {
            storagePermission = grantOnRequest
            callMain("permissionsResult", storagePermission)
        }

        override fun kill32Process() {
            processKills++
            started.clear()
        }
    }
}
