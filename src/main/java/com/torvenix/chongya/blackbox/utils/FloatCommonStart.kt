/*
 * Starts a game inside the sandbox and records how it was launched. gameStart saves the launch
 * identity to KeyValueStore and resolves whether the game is a remote APK, then passes through
 * launchAppNoAdHost and restartGame. launchApp opens ModGameStartActivity with a Bundle of option
 * flags, and openGameTime stamps the matching home-list entries and posts one of them on EventBus.
 * Flag files are written only when the game is not a remote APK and a lifecycleScope has been set
 * first through setLifecycleScope. startGameStatus separately schedules a ModTimerTask on one
 * shared Timer.
 */
package com.torvenix.chongya.blackbox.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.torvenix.chongya.basecommons.utils.FileUtils
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.blackbox.view.BlackboxHomeFragment
import com.torvenix.chongya.sandbox.ui.activity.ModGameStartActivity
import com.torvenix.chongya.sandbox.utils.ModTimerTask
import com.solrotro.virtualbox_core.bean.PackageAppData
import java.io.File
import java.util.Timer
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * A single shared instance is reached through instance or getInstance, so content and
 * lifecycleScope set by one caller are seen by every later launch.
 */
class FloatCommonStart private constructor() {
    var content: Context? = null//用于接收其它地方传来的Context对象
        private set
    var lifecycleScope: LifecycleCoroutineScope? = null//用于接收其它地方传来的LifecycleCoroutineScope对象
        private set

    fun setContent(context: Context?) { content = context }

    fun setLifecycleScope(scope: LifecycleCoroutineScope?) { lifecycleScope = scope }

    private fun launchApp(
        packageName: String,
        content: Context,
        isRemoteApk: Boolean,
        isSpeedHack: Boolean = true,
        isGoogleService: Boolean = true,
        isNetWork: Boolean = false,
        isNoAds: Boolean = true
    ) {
        // The key "disNetwork" carries isNetWork, and the other keys carry the flag with the
        // matching name.
        val bundle = Bundle().apply {
            putBoolean("googleService", isGoogleService)
            putBoolean("noAds", isNoAds)
            putBoolean("disNetwork", isNetWork)
            putBoolean("speedHack", isSpeedHack)
            putString("packageName", packageName)
            putBoolean("remoteAPK", isRemoteApk)
        }
        ModGameStartActivity.startActivity(content,bundle)
        Log.w("lxy", "启动4")
        // If lifecycleScope is still null, the safe call skips the coroutine and no flag files are
        // written.
        if (!isRemoteApk) {
            lifecycleScope?.launch(Dispatchers.IO) {
                // The no-ads and network files go under the host app's own package folder
                // (content.packageName), while the speed file goes under the target game's folder;
                // isGoogleService is only passed in the Bundle.
                saveFile(
                    content.packageName, content, "googleNoAds.txt",
                    if (isNoAds) "1" else "0"
                )
                saveFile(
                    packageName, content, "speedHack.txt",
                    if (isSpeedHack) "1" else "0"
                )
                saveFile(
                    content.packageName, content, "disableNetwork.txt",
                    if (isNetWork) "1" else "0"
                )
            }
        }
    }

    private fun openGameTime(packageName: String, isRemoteApk: Boolean) {
        // Holds the last matching entry, so only that entry is posted even if several share the
        // package name.
        var newData: PackageAppData? = null
        if (isRemoteApk) {
            val data = BlackboxHomeFragment.mModDataRemote
                .filter { it.packageName == packageName }
            data.forEach {
                // Pinned entries also get addTopTime refreshed. Each timestamp is a separate clock
                // read, so the two values can differ by a few milliseconds.
                if (it.isTop) {
                    it.addTopTime = System.currentTimeMillis()
                }
                it.openGameTime = System.currentTimeMillis()
                newData = it
            }
        } else {
            val data = BlackboxHomeFragment.mModDataSelf
                .filter { it.packageName == packageName }
            data.forEach {
                if (it.isTop) {
                    it.addTopTime = System.currentTimeMillis()
                }
                it.openGameTime = System.currentTimeMillis()
                newData = it
            }
        }
        // Nothing is posted when no entry matches the package name.
        newData?.let { it1 -> EventBus.getDefault().post(it1) }
    }

    private fun restartGame(
        isRemoteApk: Boolean,
        packageName: String,
        content: Context,
        isSpeedHack: Boolean = true,
        isGoogleService: Boolean = true,
        isNetWork: Boolean = false,
        isNoAds: Boolean = true
    ) {

        Log.w("lxy", "启动3")
        // The activity is started before the list entries are stamped and the event is posted.
        launchApp(
            packageName,
            content, isRemoteApk, isSpeedHack, isGoogleService, isNetWork, isNoAds
        )
        openGameTime(packageName, isRemoteApk)
    }

    private fun writeAds(
        fileName: String,
        content: String,
        packageName: String,
        context: Context
    ) {
        // Writes to cacheDir/packageName/fileName. For example, ("speedHack.txt", "1", "com.x")
        // produces cacheDir/com.x/speedHack.txt containing "1".
        val documentDirectory = File(context.cacheDir, packageName)
        if (!documentDirectory.exists()) {
            documentDirectory.mkdirs()
        }
        val txtFile = File(documentDirectory, fileName)
        if (!txtFile.exists()) {
            // A failure to create the file is ignored, and the write below is still attempted.
            try {
                txtFile.createNewFile()
            } catch (_: Exception) {
            }
        }
        FileUtils.writeStringToFile(
            txtFile.absolutePath,
            content
        )
    }

    companion object {//懒加载创建单例对象
        /**
         * The lazy initializer is synchronized, so concurrent first calls build only one instance.
         */
        @get:JvmName("instanceValue")
        val instance: FloatCommonStart by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FloatCommonStart()
        }
        
        /**
         * Gives Java callers a static getInstance() that returns the same lazy instance.
         */
        @JvmStatic
        fun getInstance(): FloatCommonStart = instance
        const val SH_APPID: String = "sh_appId"//键值存储中App ID的键
        const val SH_APPNAME: String = "sh_appName"
        const val SH_PACKAGE: String = "sh_package"
        @JvmStatic
        val pkgIds = HashMap<String, String>()//创建一个Map对象
    }

    fun gameStart(
        content: Context,
        appId: String,
        packageName: String,
        appName: String?,
        isSpeedHack: Boolean = true,
        isGoogleService: Boolean = true,
        isNetWork: Boolean = false,
        isNoAds: Boolean = true,
        isModshortcut: Boolean = false,
        isRemoteApkDesktop: Boolean = false
    ) {
        // The shortcut flag is overwritten on every start, so it never keeps a value from an
        // earlier launch.
        if (isModshortcut) {
            KeyValueStore.encode("isModshortcutType", true)
        } else {
            KeyValueStore.encode("isModshortcutType", false)
        }
        KeyValueStore.encode(SH_APPID, appId)
        KeyValueStore.encode(SH_PACKAGE, packageName)
        KeyValueStore.encode(SH_APPNAME, appName)
        // For a shortcut launch the caller states whether the APK is remote. Otherwise
        // ModAloneUtils decides from the package name.
        val isRemoteApk = if (isModshortcut) {
            isRemoteApkDesktop
        } else {
            ModAloneUtils.getInstance().modInstallApkType(packageName)
        }

        Log.w("lxy", "启动1")
        launchAppNoAdHost(
            content,
            packageName, isRemoteApk,
            isSpeedHack, isGoogleService, isNetWork, isNoAds
        )
    }

    fun getPackageData(packageName: String, isRemoteApk: Boolean): PackageAppData? {
        if (isRemoteApk) {
            // Returns the first entry with that package name from the list chosen by isRemoteApk,
            // or null when there is none.
            return BlackboxHomeFragment.mModDataRemote.find {
                it.packageName == packageName
            }
        }
        return BlackboxHomeFragment.mModDataSelf.find {
            it.packageName == packageName
        }
    }


    fun launchAppNoAdHost(
        content: Context,
        packageName: String,
        isRemoteApk: Boolean,
        isSpeedHack: Boolean = true,
        isGoogleService: Boolean = true,
        isNetWork: Boolean = false,
        isNoAds: Boolean = true,
        skipTime: Int = 3
    ) {
        // Seeds the status with "fail" only if the package has none, so an existing status is not
        // reset.
        if (!ModTimerTask.StatusMap.containsKey(packageName)) {
            ModTimerTask.StatusMap[packageName] = "fail"
        }

        Log.w("lxy", "启动2")
        restartGame(
            isRemoteApk, packageName, content,
            isSpeedHack, isGoogleService, isNetWork, isNoAds
        )
    }

    /**
     * Takes the arguments in a different order from writeAds and forwards them unchanged.
     */
    fun saveFile(packageName: String, context: Context, fileName: String, content: String) {
        writeAds(fileName, content, packageName, context)
    }

    /**
     * Created on first use. Every scheduled status task runs on this one Timer thread.
     */
    private val gameStatusTimer by lazy { Timer() }

    fun startGameStatus(content: Context, packageName: String) {
        val activityManager =
            content.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        // 可用内存（GB）越大，计时越短
        val availMem = memoryInfo.availMem / 1024 / 1024 / 1024f
        // For example, 2.0 GB or more gives 25000 ms, 1.5 GB gives 28000 ms, and 0.8 GB gives
        // 30000 ms.
        val timerTime: Long = when {
            availMem >= 2 -> 25000
            availMem < 2 && availMem >= 1 -> 28000
            else -> 30000
        }
        // All calls share one Timer, and ModTimerTask runs once after the delay.
        gameStatusTimer.schedule(ModTimerTask(packageName), timerTime)
    }

}
