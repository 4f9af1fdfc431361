/*
 * Routes sandbox requests from SandboxController to the mod activities, the virtual core and
 * MODInstalledAppUtils. Launch methods look up an activity class by name at runtime and start it
 * with extras taken from the download record or the package name. Query methods read the shared
 * list and icon map in MODInstalledAppUtils, or InnerAppManager. Several methods return fixed
 * values or have empty bodies, so callers get constant answers for the ABI, permission, process
 * and version checks no matter what they pass in.
 */
package com.torvenix.chongya.sandbox.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.text.TextUtils

import app.sandbox.SandboxController

import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.blackbox.utils.SandboxCommonHint
import com.torvenix.chongya.download.utils.DownloadUtils
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.solrotro.virtualbox_core.VirtualCore

import sandboxcore.InnerAppManager

class SandboxImpl : SandboxController {

    /**
     * Always true, and independent of any runtime state.
     */
    override fun sandboxIsRemoteService(): Boolean {
        return true
    }

    override fun sandboxHasExternalPremission(): Boolean {

        return true
    }

    override fun sandboxShowDialogRequestPermissions(context: Context) {
    }

    override fun remoteApkErrLog(packageName: String, content: ((String) -> Unit)?) {
    }

    override fun downloadInstallStartSandbox(context: Context, isRemoteApk: Boolean, appInfo: GameDownloadInfo) {
        try {
            // The class is resolved by name at runtime, not referenced directly. If it can't be
            // found, the ClassNotFoundException is caught and its stack trace printed, and no
            // screen starts.
            val startClazz = Class.forName("com.torvenix.chongya.sandbox.ui.activity.ModDownloadInstallActivity")
            val startIntent = Intent(context, startClazz)
            // The whole download record goes in as the apk_info extra, so GameDownloadInfo must
            // match one of Intent's object putExtra overloads, such as Serializable or Parcelable.
            startIntent.putExtra("apk_info", appInfo)
            context.startActivity(startIntent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun secondPlayStartSandbox(context: Context, appId: String, packageName: String, appName: String?) {
        try {
            val startClazz = Class.forName("com.torvenix.chongya.sandbox.ui.activity.ModStartActivity")
            val startIntent = Intent(context, startClazz)
            // appId arrives as text but is sent as a Long, converted by getStringToLong with 0L
            // passed as its default value.
            startIntent.putExtra("appId", DownloadUtils.getStringToLong(appId, 0L))
            startIntent.putExtra("packageName", packageName)
            // remoteAPK is computed at launch time from the package name by modInstallApkType.
            startIntent.putExtra("remoteAPK", ModAloneUtils.getInstance().modInstallApkType(packageName))
            context.startActivity(startIntent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the same activity with the same apk_info extra as downloadInstallStartSandbox, so a
     * change to either launch path should be mirrored in the other.
     */
    override fun installToSandbox(context: Context, appInfo: GameDownloadInfo) {
        try {
            val startClazz = Class.forName("com.torvenix.chongya.sandbox.ui.activity.ModDownloadInstallActivity")
            val startIntent = Intent(context, startClazz)
            startIntent.putExtra("apk_info", appInfo)
            context.startActivity(startIntent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun installToSandboxNoProgress(context: Context, appInfo: GameDownloadInfo) {
        // TextUtils.isEmpty treats both null and "" as empty. In that case only a toast is shown.
        // Otherwise autoInstallApk runs with false and null as its last two arguments.
        if (TextUtils.isEmpty(appInfo.appPackageName))
            ToastUtils.showToast(context, "请安装至本地")
        else
            SandboxCommonHint.getInstance().autoInstallApk(context, appInfo, false, null)
    }

    /**
     * Returns true for any path, including null.
     */
    override fun isApk64So(path: String?): Boolean {
        return true
    }

    override fun isSandboxInstallHostOrRemote(apkPath: String?): Boolean {
        // A null path answers false without calling VirtualCore. Otherwise the result is the
        // negation of installHostProject, so a true from installHostProject gives false here.
        return if (apkPath == null) false else !VirtualCore.getInstance().installHostProject(apkPath)
    }

    override fun sandInstallAppNumber(): Int {
        // The count is the current size of the shared mLists. Nothing is reloaded here first.
        return MODInstalledAppUtils.mLists.size
    }

    override fun sandboxIs64PhoneAbi(context: Context): Boolean {
        return true
    }

    override fun sandboxStart64OnePixelActivity(context: Context) {
    }

    override fun start64OnePixelActivityInstallApk(context: Context, apkPath: String) {
    }

    /**
     * This method and the three version queries below give 0 or an empty string for every package.
     */
    override fun modAloneVersionCode(packageName: String): Int {
        return 0
    }

    override fun sandboxVersionCode(packageName: String): Int {
        return 0
    }

    override fun modAloneVersionName(packageName: String): String {
        return ""
    }

    override fun sandboxVersioName(packageName: String): String {
        return ""
    }

    override fun getModApps(context: Context) {
       MODInstalledAppUtils.getModApps(context)
    }

    /**
     * Always false, whatever package name is passed.
     */
    override fun checkAppInfo64(packageName: String?): Boolean {
        return false
    }

    override fun sandboxIsAppInstalled(packageName: String?): Boolean {
        return MODInstalledAppUtils.isAppInstalled(packageName)
    }

    override fun getModAppPackInfo(packageName: String): PackageInfo? {
        // Looked up through InnerAppManager rather than the device's PackageManager.
        return InnerAppManager.getPackageInfo(packageName)
    }

    override fun addLocalAppToMod(icon: Drawable?, packageName: String?, apkPath: String?, name: String?) {
    }

    override fun sandboxPutIcon(packageName: String, iconDrawable: Drawable?) {
        // Stored in the shared SANDBOXAPPICON map under the package name. A null drawable is
        // stored as given.
        MODInstalledAppUtils.SANDBOXAPPICON[packageName] = iconDrawable
    }

    override fun sandboxStop64Service(packageName: String) {
    }

    override fun sandboxStop64AllService() {
        
    }

    override fun startSandbox(pkg: String, isApk64: Boolean) {
        
    }

    /**
     * Always true, for any package name.
     */
    override fun isAppRunProcess(packageName: String): Boolean {
        return true
    }

}
