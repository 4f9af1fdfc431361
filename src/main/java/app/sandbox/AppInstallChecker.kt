/*
 * Forwards sandbox operations to one SandboxController that is set at startup, so other code
 * reaches the sandbox only through this object. initSandbox must run before any other call,
 * because every forwarder reads the lateinit property, which throws if it was never set.
 */
package app.sandbox

import android.content.Context
import android.content.pm.PackageInfo
import com.torvenix.downframework.data.entity.GameDownloadInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 沙盒入口：应用启动时注入 SandboxController，其余模块经此调用
 */
object AppInstallChecker {
    /**
     * private set means only initSandbox assigns it, and a later call replaces the controller.
     */
    lateinit var sandboxController: SandboxController
        private set

    /** 正在装入沙盒的包名 */
    @JvmField
    val installerApk: MutableList<String> = CopyOnWriteArrayList()

    fun initSandbox(controller: SandboxController) {
        sandboxController = controller
    }

    fun initModInstalled(context: Context) {
        sandboxController.getModApps(context)
    }

    fun downloadInstallStartSandbox(context: Context, info: GameDownloadInfo, isRemoteApk: Boolean) {
        // The argument order differs here: isRemoteApk comes before info in the controller call.
        sandboxController.downloadInstallStartSandbox(context, isRemoteApk, info)
    }

    fun installToSandbox(context: Context, info: GameDownloadInfo) {
        sandboxController.installToSandbox(context, info)
    }

    fun installToSandboxNoProgress(context: Context, info: GameDownloadInfo) {
        sandboxController.installToSandboxNoProgress(context, info)
    }

    fun isAppInstalled(packageName: String?): Boolean = sandboxController.sandboxIsAppInstalled(packageName)

    fun sandInstallAppNumber(): Int = sandboxController.sandInstallAppNumber()

    fun secondPlayStartSandbox(context: Context, appId: String, packageName: String, appName: String?) {
        sandboxController.secondPlayStartSandbox(context, appId, packageName, appName)
    }

    /**
     * A null package name returns null without touching the controller.
     */
    fun getModAppPackInfo(packageName: String?): PackageInfo? =
        packageName?.let { sandboxController.getModAppPackInfo(it) }
}
