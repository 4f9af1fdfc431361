/*
 * A lazily created, process-wide facade over the virtual box. Install, uninstall, launch, listing
 * and GMS calls go to one AppsRepository, and LiveData targets are wrapped in small ResultCallback
 * adapters that publish each OperationResult. Setup goes to VirtualBoxBootstrap through
 * attachBaseContext and initVirtualBox. applicationOnCreate records, in the main process only,
 * whether the host's native libraries are arm64. installHostProject later passes that flag to
 * HostApkInstaller, so applicationOnCreate has to run first for the flag to hold.
 */
package com.solrotro.virtualbox_core

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.solrotro.virtualbox_core.bean.PackageAppData
import model.InstalledApp
import model.OperationResult
import installer.GmsInstaller
import installer.HostApkInstaller
import sandboxcore.HostContextProvider

class VirtualCore private constructor() {

    /**
     * There is one repository per singleton, so every install, uninstall and query below shares
     * it.
     */
    private val appsRepository = AppsRepository()


    companion object {
        const val MODINSTALL_BROADCAST_ACTION = "com.torvenix.black.REFRESH_BROADCAST"

        /**
         * 获取实例
         */
        @JvmStatic
        fun getInstance(): VirtualCore = INSTANCE

        // Built under a lock on the first getInstance call, so every thread sees the same instance
        // and the same repository.
        private val INSTANCE: VirtualCore by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            VirtualCore()
        }
    }

    /**
     * False until applicationOnCreate runs in the main process; installHostProject and hostSo64()
     * read it.
     */
    private var hostSo64: Boolean = false


    /**
     * Walks the running processes and returns the name of the first one whose pid matches, or null
     * when none does.
     */
    private fun getProcessName(context: Context, pid: Int): String? {
        var processName: String? = null
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = am.runningAppProcesses
        val iterator = processes.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            // A failure while reading one entry is printed, and the scan goes on with the next
            // entry.
            try {
                if (info.pid == pid) {
                    processName = info.processName
                    return processName
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return processName
    }


    /**
     * 绑定宿主 Context 并注册生命周期回调
     */
    fun attachBaseContext(context: Context) {
        VirtualBoxBootstrap.attachBaseContext(context)
        VirtualBoxBootstrap.addLifecycleCallback()
    }

    /**
     * 在主进程中记录宿主是否为64位so，必须在Application onCreate中调用该方法
     *
     * @param application
     */
    fun applicationOnCreate(application: Application) {

        var packageName: String = application.packageName
        val pid: Int = Process.myPid()
        var processName: String? = getProcessName(application.applicationContext, pid)

        // The main process is the one named after the package. For example, a process named
        // "com.example:remote" fails this check, as does a null name, and both leave hostSo64
        // untouched.
        if (packageName == processName) {
            // 判断当前是主进程
            val nativeLibraryDir: String? = application.applicationInfo.nativeLibraryDir
            // For example, ".../lib/arm64" gives true and ".../lib/arm" gives false; no native
            // library dir gives false.
            hostSo64 = nativeLibraryDir?.contains("/arm64") == true

        }
    }
    /**
     * 返回虚拟BOX的Context
     */
    fun getContext(): Context {
        return HostContextProvider.getHostContext()
    }

    /**
     *  安装模拟器内部的应用
     *
     * @param source            安装包的地址
     * @param flags，非必填       安装包的标记信息
     * @param userId，非必填      虚拟用户的ID
     * @param appData           安装成功的回调
     */
    fun addAppToVirtualBox(
        source: String,
        flags: Boolean,
        appData: MutableLiveData<PackageAppData>,
        userId: Int = 0
    ) {
        // AppInstallCallback turns the repository's OperationResult into the installed
        // PackageAppData, or into null on failure, before it reaches appData.
        appsRepository.installApk(source, userId, AppInstallCallback(appData))
    }


    /**
     * 删除模拟器内的应用上的应用
     *
     * @param packageName       安装包名
     * @param userId，非必填      虚拟用户的ID
     * @param appData           应用删除成功的回调
     */
    fun delVirtualBoxapp(
        packageName: String,
        appData: MutableLiveData<OperationResult>,
        userId: Int = 0
    ) {
        // The OperationResult reaches appData unchanged, whether it succeeded or not.
        appsRepository.unInstall(
            packageName,
            userId,
            AppUninstallCallback(packageName, appData)
        )
    }

    fun delListDataVirtualBoxapp(
        packageAppDatas: ArrayList<String>,
        appDatas: MutableLiveData<List<String>>,
        userId: Int = 0
    ) {
        // Note the argument order: the callback comes before userId here, unlike in installApk and
        // unInstall.
        appsRepository.unListDataInstall(packageAppDatas, AppListUpdateCallback(appDatas), userId)
    }


    /**
     * 启动应用
     *
     * @param packageName       安装包名
     * @param userId，非必填      虚拟用户的ID
     */
    fun launchApk(
        flags: MutableLiveData<Boolean>?,
        packageName: String,
        userId: Int = 0,
        context: Context
    ) {
        // flags may be null; it goes to the repository as it is, together with the caller's
        // context.
        appsRepository.launchApk(packageName, userId, flags, context)
    }

    fun launchClearGoogle(clearGoogle: Boolean) {

    }

    /**
     * 获取指定应用的进程ID
     * @param packageName
     * @return
     */
    fun getRunningTaskId(
        packageName: String,
    ): Int {
        return 0
    }

    fun isAppRunProcess(packageName: String): Boolean {
        return false
    }

    /**
     * 获取手机已经安装的应用数据
     */
    fun getPhoneInstallApplist(
        appsLiveData: MutableLiveData<List<InstalledApp>>,
        userId: Int = 0
    ) {
        appsRepository.getInstalledAppList(userId, appsLiveData)
    }

    /**
     * 获取手机已经安装的应用数据
     */
    fun getStorageApps(appsLiveData: MutableLiveData<List<InstalledApp>>) {
        appsRepository.getStorageApps(appsLiveData)
    }

    /**
     * 判断指定应用是否已经安装
     * @param packageName
     * @param userId，非必填    虚拟用户的ID
     */
    fun isInstallVirtualApp(
        packageName: String,
        userId: Int = 0
    ): Boolean {
        return false
    }

    /**
     *
     *
     * @param appsLiveData    获取已经安装应用的集合对象
     * @param userId，非必填    虚拟用户的ID
     */
    fun getVirtualBoxInstallAppList(
        appsLiveData: MutableLiveData<List<PackageAppData>>,
        userId: Int = 0
    ) {
        // Results come back through appsLiveData, not as a return value.
        appsRepository.getVmInstallList(userId, appsLiveData)
    }

    /**
     * 获取单个应用安装的信息
     *
     * @param packageName      应用包名
     */
    fun packageNameGetAppInfo(packageName: String): PackageAppData? {
        // This is the same lookup that AppInstallCallback runs after a successful install.
        return appsRepository.getVmOneInstall(packageName)
    }

    fun getInstallAppPackageInfo(): List<PackageInfo> {
        return appsRepository.getInstallPackgeInfo()
    }

    /**
     * 卸载回调
     *
     * @param appData     应用删除成功的回调
     */
    private class AppUninstallCallback(
        private val packageName: String,
        private val appData: MutableLiveData<OperationResult>
    ) : ResultCallback<OperationResult> {
        /**
         * postValue may be called from any thread. Observers get the value later on the main
         * thread, and of several quick posts only the last is seen.
         */
        override fun onResult(result: OperationResult) {
            Log.w("VirtualCore","删除1 ========== $packageName")
            appData.postValue(result)
        }
    }


    /**
     * 安装回调
     *
     * @param appData
     */
    private inner class AppInstallCallback(private val appData: MutableLiveData<PackageAppData>) :
        ResultCallback<OperationResult> {
        /**
         * This class is inner so it can reach appsRepository. On success it looks up the app by
         * the result's package name; a null package name delivers null, just as a failure does.
         */
        override fun onResult(result: OperationResult) {
            if (result.success) {
                val vmOpAppInfo = result.packageName?.let {
                    appsRepository.getVmOneInstall(
                        it
                    )
                }
                // Every result reaches observers: set at once on the main thread, posted from
                // any other.
                appData.deliver(vmOpAppInfo)
            } else {
                appData.deliver(null)
            }
        }

        /**
         * LiveData's setValue throws off the main thread, so only the main thread sets the value
         * directly and every other thread posts it.
         */
        private fun MutableLiveData<PackageAppData>.deliver(data: PackageAppData?) {
            if (Looper.myLooper() == Looper.getMainLooper()) value = data else postValue(data)
        }
    }

    fun installHostProject(path: String): Boolean {
        // Passes the architecture flag from applicationOnCreate; if that never ran in the main
        // process, false is passed.
        return HostApkInstaller.installHostApk(path, hostSo64)
    }


    /**
     * Asks GmsInstaller directly for the given virtual user, 0 by default, without going through
     * the repository.
     */
    fun isInstallGms(userId: Int = 0): Boolean {
        return GmsInstaller.isInstalledGoogleService(userId)
    }

    fun installGms(
        appData: MutableLiveData<OperationResult>,
        userId: Int = 0
    ) {
        // The repository delivers the outcome through appData.
        appsRepository.installGms(userId, appData)
    }
    fun hostSo64(): Boolean {
        return hostSo64
    }

    fun unInstallGms(
        appData: MutableLiveData<OperationResult>,
        userId: Int = 0
    ) {
        appsRepository.uninstallGms(userId, appData)
    }

    fun initVirtualBox() {
        VirtualBoxBootstrap.doOnCreate()
    }

    /**
     * A null path gives true without inspecting anything; HostApkInstaller.isApk64 checks any
     * other path.
     */
    fun isApkSo64(path: String?): Boolean {
        if (path != null) {
            return HostApkInstaller.isApk64(path)
        }
        return true
    }
}
