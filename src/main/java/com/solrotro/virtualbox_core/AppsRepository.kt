/*
 * Lists apps and installs, launches and uninstalls apps kept inside the sandbox, handing the real
 * work to InnerAppManager, AppInstaller, AppLauncher and GmsInstaller. A lookup by package name
 * first asks InnerAppManager whether the package is installed internally, and only otherwise uses
 * the host PackageManager. Results go back through a ResultCallback or a MutableLiveData; the
 * LiveData ones use postValue, so callers may run these methods off the main thread. The two
 * host-listing methods lock on one shared list and replace its contents on each run. The sandbox
 * listing combines InnerAppManager's package list with a walk of a per-user data folder under the
 * host's data directory.
 */
package com.solrotro.virtualbox_core

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Environment
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.solrotro.virtualbox_core.bean.PackageAppData
import model.InstalledApp
import model.OperationResult
import installer.GmsInstaller
import java.io.File
import sandboxcore.AppInstaller
import sandboxcore.AppLauncher
import sandboxcore.HostContextProvider
import sandboxcore.InnerAppManager

class AppsRepository {

    /**
     * This list is also the lock for both listing methods. Each run replaces its whole contents,
     * and observers are posted that run's own list, never this one.
     */
    private var mInstalledList: MutableList<InstalledApp> = ArrayList()

    // 设置你想要扫描的目标文件夹
    private val SCAN_PATH_LIST = listOf(".", "OverseasDownload")


    /**
     * 从指定的文件列表里面，找出所有的apk,解析成PackageInfo对象
     */
    private fun findAndParseAPKs(context: Context, targetFolder: File, dirName:  List<String>?): List<PackageInfo> {
        // Only the top level of each folder is read; subfolders are not searched. A null dirName,
        // or a folder that listFiles cannot read, adds nothing instead of throwing. The extension
        // check ignores case, so "Game.APK" matches.
        val apkList = mutableListOf<PackageInfo>()
        dirName?.forEach { dir ->
            val downloadFolder = File(targetFolder, dir)
            val files = downloadFolder.listFiles()
            files?.forEach { file ->
                if (file.name.lowercase().endsWith(".apk")) {
                    try {
                        // Both source dirs are set to the file's own path so that callers such as
                        // getStorageApps can get a path from the result and load its icon and
                        // label from this archive.
                        val packageInfo = context.packageManager.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_PERMISSIONS)
                        packageInfo?.let {
                            try {
                                it.applicationInfo?.sourceDir = file.absolutePath
                                it.applicationInfo?.publicSourceDir = file.absolutePath
                            } catch (e: Exception) {
                                //Ignored

                            }
                            // A parse failure on one file is caught and skipped, so one bad APK
                            // does not stop the scan; results follow the order of dirName and then
                            // of listFiles.
                            apkList.add(it)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
        return apkList
    }



    /**
     * 获取包名
     */
    fun getApkPackageName(apkPath: String?): String? {
        val packageManager = HostContextProvider.getHostContext().packageManager
        // apkPath must not be null, because the !! throws NullPointerException before any parsing.
        // Flags 0 are enough to read packageName.
        val packageArchiveInfo = packageManager.getPackageArchiveInfo(apkPath!!, 0)
        return if (packageArchiveInfo != null) {
            // 获取 APK 文件的包名
            packageArchiveInfo.packageName
        } else {
            println("无法获取 APK 包信息")
            null
        }
    }

    /**
     * 获取APP的Info
     */
    fun getAppNameAndIcon(pathOrPkg: String): ApplicationInfo? {
        try{
            // A slash marks the argument as an archive path; anything else is treated as the name
            // of a package installed on the host. Any exception in either lookup, such as
            // NameNotFoundException, becomes null.
            if(pathOrPkg.contains("/")){
                val packageInfo =
                    HostContextProvider.getHostContext().packageManager?.getPackageArchiveInfo(
                        pathOrPkg,
                        PackageManager.GET_ACTIVITIES
                    )
                return packageInfo?.applicationInfo
            }else{
                return HostContextProvider.getHostContext().packageManager?.getApplicationInfo(pathOrPkg,0)
            }
        }catch (e: Exception) {
            return null
        }

    }

    /**
     * 通过包名获取APP的Info
     */
    fun getApplicationInfo(context: Context, pkg: String): ApplicationInfo? {
        var applicationInfo: ApplicationInfo? = null
        try {
            // An internally installed package takes priority over a host package with the same
            // name. On any failure the error is logged and null is returned.
            applicationInfo = if(InnerAppManager.isAppInstalledAsInternal(pkg)){
                InnerAppManager.getApplicationInfo(pkg)
            }else{
                context.packageManager.getApplicationInfo(pkg, 0)
            }
        } catch (e: Exception) {
            Log.e("AppsRepository","getApplicationInfo = " + e)
        }
        return applicationInfo
    }

    fun getInstallPackgeInfo() : List<PackageInfo>{
        val innerAppList: MutableList<String> = InnerAppManager.getInstalledInnerApps()
        var packageInfoList: MutableList<PackageInfo> = mutableListOf()
        // Packages for which InnerAppManager returns no PackageInfo are skipped, so the result can
        // be shorter than the installed list.
        innerAppList.forEach { item ->
            val packageInfo = InnerAppManager.getPackageInfo(item)
            if(packageInfo != null){
                packageInfoList.add(packageInfo)
            }
        }
        return packageInfoList
    }

    fun getPackageInfo(context: Context, pkg: String): PackageInfo? {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = if(InnerAppManager.isAppInstalledAsInternal(pkg)){
                InnerAppManager.getPackageInfo(pkg)
            }else{
                context.packageManager.getPackageInfo(
                    pkg, 0
                )
            }
        } catch (e: Exception) {
            Log.e("AppsRepository","getPackageInfo " + e)
        }
        return packageInfo
    }

    /**
     * 安装一个app
     */
    fun installApk(source: String, code: Int, resultLiveData: ResultCallback<OperationResult>) {
        var packagename: String? = null
        var result = -1
        // This uses the same slash rule as getAppNameAndIcon: a path is installed from the
        // archive, while a bare package name is cloned from the host's copy. A negative result
        // means failure.
        if(source.contains("/")){//如果path是路径，则开启安装
            packagename = getApkPackageName(source)
            result = AppInstaller.installAppByPath(source)
        } else {
            result = AppInstaller.cloneApp(source)
            packagename = source
        }

        // packagename can be null only on the path branch, when the archive cannot be parsed. In
        // that case the install result is ignored and failure is reported.
        if(packagename == null){
            Log.w("dev", "packageName:" + packagename)
            resultLiveData.onResult(OperationResult(false,"Install err",""))
        } else{
            Log.w("dev", "packageName == " + result)
            // On failure, all sandbox state for the package is removed before reporting. For
            // example, result -1 leads to uninstallAppFully and then OperationResult(false, ...,
            // packagename).
            if(result < 0) {
                InnerAppManager.uninstallAppFully(packagename)
            }
            resultLiveData.onResult(OperationResult(if (result < 0) false else true,"Add Sccuess ",packagename) )
        }
    }

    /**
     * 启动一个APK
     */
    fun launchApk(packageName: String, requestCode: Int, data:MutableLiveData<Boolean>?, context:Context) {
        try {
            // requestCode is passed to the launcher as a string. If the intent is null, the launch
            // is skipped without any message.
            val launchIntent = AppLauncher.obtainSplashLaunchIntent(packageName, context, requestCode.toString())
            launchIntent?.let { context.startActivity(it) }
        }catch (e: Exception) {
            Log.w("dev", "启动失败64")
        }
        // data receives true whether the launch started, was skipped or threw, so it signals
        // completion, not success.
        data?.postValue(true)
    }
    /**
     * 卸载App数据
     */
    fun unInstall(packageName: String, code: Int, resultLiveData: ResultCallback<OperationResult>) {
        // Success is always reported after a half-second pause. The pause blocks the calling
        // thread, so this should not run on the main thread.
        InnerAppManager.uninstallAppFully(packageName)
        try {
            Thread.sleep(500)
        } catch (e: Exception) {
        }
        Log.w("dev", "删除 ========== " + packageName)
        resultLiveData.onResult(OperationResult(true,"",packageName))
    }

    /**
     * 批量卸载
     */
    fun unListDataInstall(packageAppDatas: ArrayList<String>, resultLiveData: ResultCallback<List<String>>, code: Int) {
        val list = ArrayList<String>()
        // Packages are removed one at a time with a 100 ms pause after each, so n packages block
        // for about n × 100 ms. The callback receives every name in input order, including
        // duplicates.
        packageAppDatas.forEach { pkg ->
            InnerAppManager.uninstallAppFully(pkg)
            try {
                Thread.sleep(100);
            } catch (e : Exception){
                //ignore
            }
            list.add(pkg)
        }
        resultLiveData.onResult(list)
    }

    fun copyObb(requestCode: Int, packageName: String) {

    }

    fun clearApkData(packageName: String, code: Int, resultLiveData: MutableLiveData<OperationResult>) {

    }

    fun uninstallGms(code: Int, mUpdateInstalledLiveData: MutableLiveData<OperationResult>) {
        GmsInstaller.uninstallGApps(code)
        mUpdateInstalledLiveData.postValue(OperationResult(true, "", null))
    }

    fun installGms(code: Int, mUpdateInstalledLiveData: MutableLiveData<OperationResult>) {
        // installGApps returns a boolean; false is reported with a fixed message and no package
        // name.
        val result = GmsInstaller.installGApps(code)
        mUpdateInstalledLiveData.postValue(OperationResult(result, if (result) "" else "No Google services on this device", null))
    }


    fun getStorageApps(appsLiveData: MutableLiveData<List<InstalledApp>>) {
        // Scans the root of external storage and its OverseasDownload folder, as listed in
        // SCAN_PATH_LIST, while holding the shared list's lock.
        synchronized(mInstalledList) {
            val context = HostContextProvider.getHostContext()

            // 获取外部存储目录
            val externalStorageDirectory = Environment.getExternalStorageDirectory()

            // 查找并解析 APK 文件
            val apkList = findAndParseAPKs(context, externalStorageDirectory, SCAN_PATH_LIST)
            val list: MutableList<InstalledApp> = ArrayList()

            val pm = HostContextProvider.getHostContext().getPackageManager()
            for (info in apkList) {
                val appInfo = info.applicationInfo

                // publicSourceDir is preferred. findAndParseAPKs set both dirs to the APK's path,
                // so entries normally carry their own file path.
                val path = if (appInfo.publicSourceDir != null) {
                    appInfo.publicSourceDir
                } else {
                    appInfo.sourceDir
                }
                if(path == null){
                    continue
                }
                val file = File(path)

                // System apps and the host app itself are left out. For example, a copy of the
                // host's own APK found in a scanned folder is skipped.
                if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0
                    && HostContextProvider.getHostContext().getPackageName() != appInfo.packageName) {
                    val tmp = InstalledApp().apply {
                        this.packageName = appInfo.packageName
                        if (file.exists()) this.exitName = file.name
                        cloneMode = true
                        this.path = path
                        icon = appInfo.loadIcon(pm)
                        name = appInfo.loadLabel(pm)
                        targetSdkVersion = appInfo.targetSdkVersion
                    }
                    list.add(tmp)
                }
            }
            // The shared list is cleared and refilled while the lock is held, and observers
            // receive the local list.
            mInstalledList.clear()
            mInstalledList.addAll(list)
            appsLiveData.postValue(list)
        }
    }

    fun getInstalledAppList(
            requestCode: Int,
            appsLiveData: MutableLiveData<List<InstalledApp>>
    ) {
        synchronized(mInstalledList) {
            // Applies the same filtering as getStorageApps, but to apps installed on the host that
            // its PackageManager can see, instead of to scanned archives.
            val allInstallAppInfo =
                HostContextProvider.getHostContext().getPackageManager().getInstalledApplications(0)
            val list: MutableList<InstalledApp> = ArrayList()
            val pm = HostContextProvider.getHostContext().getPackageManager()
            for (info in allInstallAppInfo) {
                val path = if (info.publicSourceDir != null) {
                    info.publicSourceDir
                } else {
                    info.sourceDir
                }
                if (path == null) {
                    continue
                }
                val file = File(path)
                if (info.flags and ApplicationInfo.FLAG_SYSTEM == 0
                    && HostContextProvider.getHostContext().getPackageName() != info.packageName
                ) {
                    val tmp = InstalledApp()
                    tmp.packageName = info.packageName
                    // exitName is set only when the APK file exists; otherwise it keeps
                    // InstalledApp's default.
                    if (file.exists()) {
                        tmp.exitName = file.name
                    }
                    tmp.cloneMode = true
                    tmp.path = path
                    tmp.icon = info.loadIcon(pm)
                    tmp.name = info.loadLabel(pm)
                    tmp.targetSdkVersion = info.targetSdkVersion
                    list.add(tmp)
                }
            }
            mInstalledList.clear()
            mInstalledList.addAll(list)
            appsLiveData.postValue(list)
        }
    }

    fun getVmOneInstall(packageName: String) : PackageAppData?{
        val application = HostContextProvider.getHostContext()
        // Returns null when neither the sandbox nor the host knows the package.
        val packageInfo = getApplicationInfo(application, packageName)
        return if (packageInfo != null) {
            PackageAppData(HostContextProvider.getHostContext(), packageInfo)
        } else {
            null
        }
    }

    /**
     * 获取所有以安装的app
     * 数据格式 PackageAppData
     */
    fun getVmInstallList(requestCode: Int, appsLiveData: MutableLiveData<List<PackageAppData>>) {
        val list: MutableList<PackageAppData> = ArrayList()

        // The first source is InnerAppManager's list of internal packages, resolved through
        // getApplicationInfo; packages that cannot be resolved are dropped.
        val allInstallPackageInfo = InnerAppManager.getInstalledInnerApps()

        for (pkg in allInstallPackageInfo) {
            val application = HostContextProvider.getHostContext()
            val packageInfo = getApplicationInfo(application, pkg)
            if (packageInfo != null) {
                val pkg = packageInfo.packageName
                if(pkg != null){
                    // Three Google service packages and one more fixed package name are left out
                    // of the list.
                    when(pkg){
                        "com.google.android.gsf" -> continue
                        "com.google.android.gms" -> continue
                        "com.android.vending" -> continue
                        "com.knm.vxzhkqzqfofqhv" -> continue
                    }
                }

                list.add(PackageAppData(HostContextProvider.getHostContext(), packageInfo))
            }
        }

        // The second source is each folder in the sandbox's per-user data directory. Nothing here
        // checks against the first loop, so a package found by both sources appears twice.
        val path = HostContextProvider.getHostContext().applicationInfo.dataDir + "/shahe/data/user/0"
        val file = File(path)
        if(file.exists()){
            file.listFiles()?.forEach { item ->
                if(item.name != null){
                    // Only the three Google service names are skipped here, not the fourth name
                    // filtered in the first loop.
                    when(item.name){
                        "com.google.android.gsf" -> return@forEach
                        "com.google.android.gms" -> return@forEach
                        "com.android.vending" -> return@forEach
                    }
                }
                // The sandbox copy at data/app/<name>/base.apk is preferred. Without it, the
                // folder name is looked up as a host package, and names that neither lookup
                // resolves are dropped.
                val path = HostContextProvider.getHostContext().applicationInfo.dataDir + "/shahe/data/app/" + item.name + "/base.apk"
                val apkFile = File(path)
                if(apkFile.exists()){
                    getAppNameAndIcon(path)?.let {
                        list.add(PackageAppData(HostContextProvider.getHostContext(), it))
                    }
                }else{
                    getAppNameAndIcon(item.name!!)?.let {
                        list.add(PackageAppData(HostContextProvider.getHostContext(), it))
                    }

                }

            }
        }

        // The list is posted once, after both sources have been read.
        appsLiveData.postValue(list)
    }
}
