/*
 * Bridges the host app to the separately installed package BlackboxHomeFragment.gg_pkg_32 over
 * Hermes IPC, and keeps a local record of what that package has installed. Entry points such as
 * sandboxHome, judge and start64ShaheDefaultActivity first check that the package is installed,
 * using its version code. They then connect through start64OnePixelActivity, whose listener stores
 * the ModBinderServiceUtils proxy in modUtils. Later remote calls go through call, which returns a
 * fallback when modUtils is null or the call throws. Remote replies are parsed on Dispatchers.IO,
 * refill appInstallApk, and reach sandboxHomeView on the main dispatcher, merged with rows from
 * SandboxAppDbUtils.
 */
package com.torvenix.chongya.blackbox.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import com.fennonor.ipc.ModMessage
import com.fennonor.ipc.OnCallbackListener
import com.fennonor.ipc.service.MODMainBinderServiceUtils
import com.solrotro.virtualbox_core.VirtualCore
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.utils.GsonHelper
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import joke.library.hermes.Hermes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvenix.chongya.blackbox.view.BlackboxHomeFragment
import com.fennonor.ipc.ModAppInfo
import com.fennonor.ipc.service.ModBinderServiceUtils
import com.torvenix.chongya.sandbox.presenter.HomeView
import com.solrotro.virtualbox_core.bean.PackageAppData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Singleton reached through instance or getInstance. The fields below are shared mutable state
 * used by every method. An icon built while mainContext is null gets a BitmapDrawable with no
 * Resources.
 */
class ModAloneUtils {
    companion object {
        /**
         * The JvmName keeps this getter from clashing on the JVM with the explicit getInstance
         * below. Creation is synchronized and happens once, on first access.
         */
        @get:JvmName("instanceValue")
        val instance: ModAloneUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ModAloneUtilsInstanceInitializer)

        @JvmStatic
        fun getInstance(): ModAloneUtils = instance
    }

    /**
     * The setter is renamed on the JVM because setSandboxHomeView below has the same signature.
     * The same applies to mainContext and setMainContext.
     */
    @set:JvmName("putSandboxHomeView")
    var sandboxHomeView: HomeView? = null

    @set:JvmName("putMainContext")
    var mainContext: Context? = null

    /** 32 位组件的服务代理，连接成功后才有 */
    var modUtils: ModBinderServiceUtils? = null

    /**
     * Main-dispatcher scope with a SupervisorJob, so one failing child coroutine does not cancel
     * the others. Nothing in this class cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** 32 位组件中已添加的包名 */
    val appInstallApk: MutableList<String> = ArrayList()

    /**
     * Read from the remote side on each successful connect. installGms and unInstallGms flip it as
     * soon as their call is sent without error, without waiting for a remote result.
     */
    var isInstallGms = false

    val blackPkgHook: MutableList<String> = ArrayList()

    val blackClassHook: MutableList<String> = ArrayList()

    /** 32 位组件的应用列表是否已取到过 */
    internal var firstAloneData = false

    fun setSandboxHomeView(view: HomeView?) {
        sandboxHomeView = view
    }

    fun setMainContext(context: Context?) {
        mainContext = context
    }

    /** ModStartActivity 交来的类黑名单；没有地方读它，所以不保存 */
    fun setBlackClassJson(json: String?) {
    }

    fun isFirstAloneData(): Boolean = firstAloneData

    /**
     * 是否是 32 位组件中的应用
     */
    fun modInstallApkType(packageName: String): Boolean = appInstallApk.contains(packageName)

    /**
     * 32 位组件中该包名的应用，没有则为 null
     */
    fun modInstallApkData(packageName: String): PackageAppData? =
        BlackboxHomeFragment.mModDataRemote.firstOrNull { it.packageName == packageName }

    /**
     * base64 图标转 Drawable
     */
    fun stringToDrawable(icon: String?): Drawable? {
        // Null or empty input returns null before Base64 is touched.
        if (TextUtils.isEmpty(icon)) return null
        return try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below. Bytes that
            // are not an image make decodeByteArray return null, which also yields null.
            val bytes = Base64.decode(icon, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
            BitmapDrawable(mainContext?.resources, bitmap)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
    /**
     * 首页进入：注册主端服务，已安装32位端就连接并取列表；isBind 收到连接结果
     */
    fun sandboxHome(context: Context, isBind: ((Boolean) -> Unit)?) {
        // Stored first so that icon decoding in later callbacks can use its resources.
        mainContext = context
        // When the package is missing, only the main-side service is registered and
        // refreshEmptyInstallList is launched on the main scope. isBind is never invoked on this
        // path.
        if (!checkAppInstalled(context)) {
            Hermes.init(context.applicationContext)
            Hermes.register(MODMainBinderServiceUtils::class.java)
            scope.launch { refreshEmptyInstallList() }
            return
        }
        // After a successful connect, the list is fetched with the home refresh on. isBind then
        // gets the same result on both success and failure.
        start64OnePixelActivity(context) {
            if (it) getInstallApps(false)
            isBind?.invoke(it)
        }
    }

    /**
     * 启动32位游戏前的检查：未安装（showInstall 时弹下载）、未连接（先连接，成功后执行 next）时返回 true；
     * 已就绪返回 false
     */
    fun judge(context: Context, showInstall: Boolean = false, next: (() -> Unit)? = null): Boolean {
        // A true return tells the caller to stop. It is returned whether the package is missing or
        // the connection is still being made.
        mainContext = context
        if (!checkAppInstalled(context)) {
            if (showInstall) SandboxCommonHint.instance.downloadAlone(context, null)
            return true
        }
        // The connection starts asynchronously and next runs only if it succeeds. The method still
        // returns true at once, so the caller does not go on.
        if (!isConnect()) {
            start64OnePixelActivity(context) {
                if (it) next?.invoke()
            }
            return true
        }
        return false
    }

    /**
     * 从32位端取已安装列表（刷新首页）和安装信息
     */
    fun getInstallApps(noCallbackSandboxHome: Boolean) {
        // Copied to a local so it can be smart-cast and stays the same for both remote calls
        // below.
        val utils = modUtils
        if (utils == null || !isConnect()) {
            // When noCallbackSandboxHome is true, the failure is dropped silently.
            if (!noCallbackSandboxHome) scope.launch { refreshEmptyInstallListUnconnected() }
            return
        }
        try {
            // The two requests are sent back to back, and nothing here orders their callbacks.
            // Each reply is handled on Dispatchers.IO.
            utils.getInstallAppList(OnCallbackListener { json ->
                scope.launch(Dispatchers.IO) {
                    // Cleared before getInstallIO refills it. A null reply is treated as an empty
                    // string, so the home view still gets an empty finish.
                    appInstallApk.clear()
                    getInstallIO(json ?: "", noCallbackSandboxHome)
                    // Set once a reply has been parsed, even when that reply held no apps.
                    firstAloneData = true
                }
            })
            utils.getInstallApkInfo(OnCallbackListener { json ->
                scope.launch(Dispatchers.IO) { parseInstallApkInfo(json) }
            })
        } catch (e: Exception) {
            Log.w("hermes", "getInstallApps: $e")
            // Any exception from either request ends up here. If the first request succeeded, its
            // callback may still run later.
            if (!noCallbackSandboxHome) scope.launch { refreshEmptyInstallListOnError() }
        }
    }

    fun getRemoteAppVersionCode(context: Context?): Long {
        // The version code also serves as the install check. A null context, or a package that is
        // not installed (NameNotFoundException), gives 0.
        context ?: return 0L
        return try {
            context.packageManager.getPackageInfo(BlackboxHomeFragment.gg_pkg_32, 0).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }
    }

    /**
     * Installed means a version code above 0.
     */
    fun checkAppInstalled(context: Context?): Boolean = getRemoteAppVersionCode(context) > 0L

    /** 服务端有比已安装更新的32位版本时为 true */
    fun checkBMVirtualVersion(context: Context): Boolean {
        // With no cached download info there is no update. For example, installed 5 and cached 7
        // gives true, and 7 and 7 gives false. If the package is not installed, its code is 0, so
        // any positive cached code gives true.
        val info = getMod64Info(context) ?: return false
        return getRemoteAppVersionCode(context) < info.packageVersionCode
    }

    fun getMod64Info(context: Context): UpdateSandboxVersion.VersionInfo? {
        // An empty stored string and JSON that cannot be parsed both give null.
        val json = KeyValueStore.decodeString("mod_64_download_info")
        if (json.isEmpty()) return null
        return try {
            GsonHelper.getGson().fromJson(json, UpdateSandboxVersion.VersionInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Both the proxy and a live Hermes connection are required. A proxy left over after a
     * disconnect counts as not connected.
     */
    fun isConnect(): Boolean = modUtils != null && Hermes.isConnected()

    /**
     * False when not connected or when the call throws.
     */
    fun hasWRPermissions(): Boolean = call(false) { it.hasPermissions() }

    /**
     * 连接32位端；isBind 收到连接结果
     */
    fun start64OnePixelActivity(context: Context, isBind: ((Boolean) -> Unit)? = null) {
        // init and register run on every connect attempt. A new listener carrying this call's
        // isBind is set before connectApp.
        Hermes.init(context.applicationContext)
        Hermes.register(MODMainBinderServiceUtils::class.java)
        Hermes.setHermesListener(ModAloneUtilsConnectListener { ok ->
            modUtils = if (ok) Hermes.getInstance(ModBinderServiceUtils::class.java) else null
            // Asked right after connecting. If the call throws, false is stored.
            if (ok) isInstallGms = call(false) { it.isInstallGms() }
            isBind?.invoke(ok)
        })
        Hermes.connectApp(context.applicationContext, BlackboxHomeFragment.gg_pkg_32)
    }

    /** 请32位端申请存储权限，结果经 MODMainBinderServiceUtils.permissionsResult 回来 */
    fun start64OnePixelActivityPermissions(context: Context?) {
        // Does nothing when not connected. Any result comes back through the main-side service,
        // not here.
        call(Unit) { it.requestPermissions() }
    }

    /** 打开32位端的系统设置页，手动授权 */
    fun start64OnePixelActivityPermissionsSett(context: Context?) {
        context ?: return
        // Opens the system app-details screen for the companion package. FLAG_ACTIVITY_NEW_TASK
        // lets a non-Activity context start it.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.parse("package:" + BlackboxHomeFragment.gg_pkg_32))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 在32位端启动游戏
     */
    fun start64ShaheDefaultActivity(
        context: Context, appId: String, packageName: String,
        disNetwork: Boolean, speedHack: Boolean, googleService: Boolean, noAds: Boolean
    ) {
        // Wrapped in a lambda so it can run at once when connected, or later from the connect
        // callback.
        val start = {
            call(Unit) {
                // Receives the inverse of googleService and is sent before startModApp. If it
                // throws, startModApp is skipped.
                it.launchClearGoogle(!googleService)
                it.startModApp(noAds, packageName, ModMessage(packageName, appId))
            }
        }
        // If the connect fails, the game is not started and no one is told.
        if (isConnect()) start() else start64OnePixelActivity(context) { if (it) start() }
    }

    /** 添加到32位端；结果（失败为 null）交给首页，callback 收到是否成功 */
    fun addModApp(packageName: String, path: String, notCopyApk: Boolean, callback: ((Boolean) -> Unit)?) {
        // Single exit for every outcome. It records a new package name once, builds home data only
        // for a non-null info, and always notifies the home view on the main scope. On failure
        // that data is null. The callback gets info != null.
        fun added(info: ModAppInfo?) {
            if (info != null && !appInstallApk.contains(info.packageName)) appInstallApk.add(info.packageName)
            val data = info?.let { addedAppData(it) }
            scope.launch { sandboxHomeView?.addAppVirtualBox(data, true) }
            callback?.invoke(info != null)
        }
        // With no proxy, the method returns through added(null), so the home view and callback
        // still hear about the failure.
        val utils = modUtils ?: return added(null)
        try {
            utils.addModData(packageName, path, notCopyApk, OnCallbackListener<ModAppInfo> { added(it) })
        } catch (e: Exception) {
            Log.w("hermes", "addModApp: $e")
            added(null)
        }
    }

    /** 32位端添加成功的应用，图标取自32位端并缓存 */
    private fun addedAppData(info: ModAppInfo) = PackageAppData(info.packageName).apply {
        name = info.name
        isRemotApk = true
        installSuccess = true
        // Fetches the icon over IPC. A null or undecodable string gives a null icon, which is
        // still handed to the drawable cache.
        icon = stringToDrawable(call(null) { it.getModIcon(info.packageName) })
        ModAloneDrawableUtils.getSingleton().setDrawable(mainContext, packageName, icon)
    }

    fun addApp(packageName: String, path: String, context: Context?, callback: (Boolean) -> Unit) {
        // A null context leaves the current mainContext in place.
        context?.let { mainContext = it }
        addModApp(packageName, path, false, callback)
    }

    fun addApp(packageName: String, path: String, context: Context?, notCopyApk: Boolean) {
        context?.let { mainContext = it }
        addModApp(packageName, path, notCopyApk, null)
    }

    /** true：apk 可装进64位主沙箱 */
    fun modHostInstall(path: String?): Boolean =
        !path.isNullOrEmpty() && VirtualCore.getInstance().installHostProject(path)

    /** 从32位端删除；删掉后告诉首页 */
    fun delApp(packageName: String, context: Context?) {
        // The home view hears only about a successful delete. A failed or unsent request is
        // dropped silently.
        clearModApp(packageName) { if (it) scope.launch { sandboxHomeView?.delAppVirtualBox(packageName, true) } }
    }

    /** 逐个从32位端删除，全部有结果后把删掉的一起告诉首页 */
    fun delAppList(packageNames: ArrayList<String>, context: Context?) {
        // removed also serves as the lock, because replies may come from other threads. Example:
        // with three names where the second fails, the third answer brings answered to 3 and the
        // home view gets the two removed names. An empty input list never reaches the count, so
        // the home view is never called.
        val removed = ArrayList<String>()
        var answered = 0
        packageNames.forEach { pkg ->
            clearModApp(pkg) { ok ->
                synchronized(removed) {
                    if (ok) removed.add(pkg)
                    if (++answered == packageNames.size) scope.launch { sandboxHomeView?.delListAppVirtualBox(removed, true) }
                }
            }
        }
    }

    /** removed 收到32位端是否删掉了；未连接时为 false */
    private fun clearModApp(packageName: String, removed: (Boolean) -> Unit) {
        // The block returns true only if the request went out without throwing. Whether the app
        // was actually removed comes later, in the reply.
        val sent = call(false) {
            it.clearModApp(packageName, OnCallbackListener { result ->
                if (result?.success == true) appInstallApk.remove(packageName)
                removed(result?.success == true)
            })
            true
        }
        // When nothing was sent, removed(false) runs at once, so delAppList's count still
        // advances.
        if (!sent) removed(false)
    }

    fun killPkg(packageName: String, killAll: Boolean) {
        // Like the calls below, this silently does nothing when not connected.
        call(Unit) { it.killGamePkg(packageName, killAll) }
    }

    fun kill32Process() {
        call(Unit) { it.kill32Process() }
    }

    fun installLocal(context: Context, packageName: String) {
        call(Unit) { it.modBaseApkInstallLocal(packageName) }
    }

    fun installGms() {
        call(Unit) {
            it.installGms()
            // Set once the call returns without throwing, not after the remote side confirms.
            isInstallGms = true
        }
    }

    fun unInstallGms() {
        call(Unit) {
            it.unInstallGms()
            isInstallGms = false
        }
    }

    /** 64位沙箱已有 Google 服务时，也装进32位端 */
    suspend fun googleCopySD() {
        // Calls installGms directly; nothing here suspends.
        installGms()
    }

    /** 经连接调用32位端；未连接或连接已断时返回 fallback */
    private fun <T> call(fallback: T, block: (ModBinderServiceUtils) -> T): T {
        // A missing proxy skips the block. Any exception is logged and also yields the fallback.
        val utils = modUtils ?: return fallback
        return try {
            block(utils)
        } catch (e: Exception) {
            Log.w("hermes", "call failed: $e")
            fallback
        }
    }

    /**
     * Runs on Dispatchers.IO from getInstallApps. It turns the remote JSON list into home rows and
     * fills appInstallApk along the way. Only when noCallbackSandboxHome is false are the rows
     * sent to sandboxHomeView on the main dispatcher.
     */
    suspend fun getInstallIO(json: String, noCallbackSandboxHome: Boolean) {
        Log.w("lxy", "getInstallAppList == > " + Thread.currentThread().name + " ")
        if (TextUtils.isEmpty(json)) {
            if (!noCallbackSandboxHome) {
                Log.w("lxy", "远程包：获取到数据为空@@")
                withContext(Dispatchers.Main) {
                    sandboxHomeView?.loadVirtualBoxFinish(ArrayList<PackageAppData>(), true)
                }
            }
            return
        }
        val type = object : TypeToken<List<ModAppInfo>>() {}.type
        // Gson returns null for a JSON null, which is treated the same as an empty list.
        val appEntities: List<ModAppInfo>? = Gson().fromJson<List<ModAppInfo>>(json, type)
        if (appEntities == null || appEntities.isEmpty()) {
            if (!noCallbackSandboxHome) {
                Log.w("lxy", "远程包：获取到数据为空~~")
                withContext(Dispatchers.Main) {
                    sandboxHomeView?.loadVirtualBoxFinish(ArrayList<PackageAppData>(), true)
                }
            }
            return
        }

        val list: MutableList<PackageAppData> = ArrayList()
        var i = 0
        val size = appEntities.size
        while (i < size) {
            val appEntityBean = appEntities.get(i)
            // The companion package is hidden from the rows but still recorded in appInstallApk
            // below. For example, a reply listing "a" and gg_pkg_32 gives one row and two recorded
            // names.
            if (appEntityBean.packageName != BlackboxHomeFragment.gg_pkg_32) {
                val data = PackageAppData(appEntityBean.packageName)
                // The icon cache is checked first. On a miss the remote side is still asked for
                // the icon, but it is decoded and cached only when the home view will be
                // refreshed.
                var icon = ModAloneDrawableUtils.getSingleton()
                    .getDrawable(mainContext, appEntityBean.packageName)
                if (icon == null) {
                    val iconSource = modUtils?.getModIcon(appEntityBean.packageName)
                    if (!TextUtils.isEmpty(iconSource) && !noCallbackSandboxHome) {
                        data.icon = stringToDrawable(iconSource)
                        ModAloneDrawableUtils.getSingleton()
                            .setDrawable(mainContext, data.packageName, data.icon)
                    }
                } else {
                    data.icon = icon
                }
                data.isRemotApk = true
                data.name = appEntityBean.name
                list.add(data)
            }
            appInstallApk.add(appEntityBean.packageName)
            i++
        }
        // Reached when the only entry was the companion package itself.
        if (list.size == 0) {
            if (!noCallbackSandboxHome) {
                Log.w("lxy", "远程包：获取到数据为空")
                withContext(Dispatchers.Main) {
                    sandboxHomeView?.loadVirtualBoxFinish(ArrayList<PackageAppData>(), true)
                }
            }
            return
        }
        Log.w("lxy", "远程包：" + list.size)

        val data = ArrayList(list)

        if (!noCallbackSandboxHome) {
            Log.w("lxy_install", "data " + data.size)
            val sandboxList = SandboxAppDbUtils.getSandboxList()
            // With no stored rows, the remote rows are sent as they are.
            if (sandboxList.isEmpty()) {
                Log.w("lxy_install", "data 空数据")
                withContext(Dispatchers.Main) {
                    sandboxHomeView?.loadVirtualBoxFinish(data, true)
                }
            } else {
                // Replace each remote app with its stored entry, keeping the freshly loaded icon
                val list = ArrayList<PackageAppData>(data.size)
                for (i in data.indices) {
                    var info = data.get(i)
                    var index = 0
                    // Linear search per app; the first match on both package name and remote flag
                    // wins. Example: with three remote apps and a stored row only for the second,
                    // rows one and three stay remote and row two comes from the database.
                    while (index < sandboxList.size) {
                        val appEntity = sandboxList[index]
                        if (appEntity.packageName == info.packageName &&
                            appEntity.isRemotApk == info.isRemotApk
                        ) {
                            info = SandboxAppDbUtils.getEntity(appEntity)
                            // getEntity copies iconBase64 but not the Drawable, so the icon loaded
                            // above is put back.
                            info.icon = data[i].icon
                            break
                        }
                        index++
                    }
                    list.add(info)
                }
                withContext(Dispatchers.Main) {
                    sandboxHomeView?.loadVirtualBoxFinish(list, true)
                }
            }
        }
    }
}
