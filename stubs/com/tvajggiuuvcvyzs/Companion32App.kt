// Stand-in for the 32-bit companion app (package com.tvajggiuuvcvyzs), another program that the
// app reaches over Hermes. It serves ModBinderServiceUtils from its own state (the apps added to
// it from an APK or from the phone, with their names and icons, Google services on or off, its
// storage permission, started and killed packages) and calls the app back through the app's own
// HermesService, as the companion does. It is installed when PackageManager knows packageInfo();
// its version is that package's versionCode.
package com.tvajggiuuvcvyzs

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.util.Base64
import com.fennonor.ipc.InstallResult
import com.fennonor.ipc.ModAppInfo
import com.fennonor.ipc.ModMessage
import com.fennonor.ipc.OnCallbackListener
import com.fennonor.ipc.service.ModBinderServiceUtils
import com.google.gson.Gson
import com.torvenix.chongya.basecommons.utils.BitmapUtils
import joke.library.hermes.Hermes
import joke.library.hermes.HermesService
import joke.library.hermes.annotation.ClassId
import java.io.ByteArrayOutputStream
import java.io.File

object Companion32App {
    const val PACKAGE = "com.tvajggiuuvcvyzs"

    /** Added apps, by package name, with the path they were added from. */
    val apps = LinkedHashMap<String, String>()
    val names = HashMap<String, String?>()
    private val icons = HashMap<String?, String?>()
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
        apps.clear(); names.clear(); icons.clear(); started.clear(); killed.clear()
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

    /** The app to add: the APK at [path] when it is one, else the app [pkg] installed on the phone. */
    private fun appToAdd(pkg: String?, path: String?): ApplicationInfo? {
        val pm = context?.packageManager ?: return null
        if (!path.isNullOrEmpty() && File(path).isFile) {
            pm.getPackageArchiveInfo(path, 0)?.applicationInfo?.let {
                it.sourceDir = path; it.publicSourceDir = path
                return it
            }
        }
        return try {
            pm.getApplicationInfo(pkg?.takeIf { it.isNotEmpty() } ?: path ?: return null, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /** The app's icon as the app's stringToDrawable reads it: a PNG in Base64. */
    private fun iconOf(app: ApplicationInfo): String? {
        val bitmap = BitmapUtils.drawableToBitmap(context?.packageManager?.getApplicationIcon(app) ?: return null)
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)
    }

    /** The companion's end of ModBinderServiceUtils. */
    @ClassId("ModBinderServiceUtils")
    class Link : ModBinderServiceUtils {
        override fun isInstallGms() = gmsInstalled
        override fun launchClearGoogle(clearGoogle: Boolean) {}
        override fun installGms() { gmsInstalled = true }
        override fun unInstallGms() { gmsInstalled = false }
        override fun showGms() {}

        override fun addModData(packageName: String?, appPath: String?, notCopyApk: Boolean,
                                callbackListener: OnCallbackListener<ModAppInfo>?) {
            val app = appToAdd(packageName, appPath)
            if (app == null) {
                callbackListener?.onCallback(null)
                return
            }
            val pkg = app.packageName
            apps[pkg] = appPath ?: ""
            names[pkg] = context?.packageManager?.getApplicationLabel(app)?.toString()
            icons[pkg] = iconOf(app)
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

        override fun getModIcon(packageName: String?): String? = icons[packageName]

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
