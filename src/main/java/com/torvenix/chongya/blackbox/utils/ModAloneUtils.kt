package com.torvenix.chongya.blackbox.utils

import android.content.Context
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

class ModAloneUtils {
    companion object {
        @get:JvmName("instanceValue")
        val instance: ModAloneUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ModAloneUtilsInstanceInitializer)

        @JvmStatic
        fun getInstance(): ModAloneUtils = instance
    }

    @set:JvmName("putSandboxHomeView")
    var sandboxHomeView: HomeView? = null

    @set:JvmName("putMainContext")
    var mainContext: Context? = null

    @set:JvmName("putBlackClassJson")
    var blackClassJson: String? = null

    /** 32 位组件的服务代理，连接成功后才有 */
    var modUtils: ModBinderServiceUtils? = null

    /** 32 位组件中已添加的包名 */
    val appInstallApk: MutableList<String> = ArrayList()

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

    fun setBlackClassJson(json: String?) {
        blackClassJson = json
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
    fun StringToDrawable(icon: String?): Drawable? {
        if (TextUtils.isEmpty(icon)) return null
        return try {
            val bytes = Base64.decode(icon, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
            BitmapDrawable(mainContext?.resources, bitmap)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Builds the remote-app list from a JSON array of ModAppInfo. When noCallbackSandboxHome is
     * true, sandboxHomeView is never called and no icon is fetched from modUtils, but every
     * package name is still added to appInstallApk.
     */
    suspend fun getInstallIO(json: String, noCallbackSandboxHome: Boolean) {
        Log.w("lxy", "getInstallAppList == > " + Thread.currentThread().name + " ")
        // An empty input still reports an empty list on the main thread with the flag true, so the
        // home view can finish loading.
        if (TextUtils.isEmpty(json)) {
            if (!noCallbackSandboxHome) {
                Log.w("lxy", "远程包：获取到数据为空@@")
                withContext(Dispatchers.Main) {
                    sandboxHomeView?.loadVirtualBoxFinsh(ArrayList<PackageAppData>(), true)
                }
            }
            return
        }
        val type = object : TypeToken<List<ModAppInfo>>() {}.type
        val appEntitns: List<ModAppInfo>? = Gson().fromJson<List<ModAppInfo>>(json, type)
        if (appEntitns == null || appEntitns.isEmpty()) {
            if (!noCallbackSandboxHome) {
                Log.w("lxy", "远程包：获取到数据为空~~")
                withContext(Dispatchers.Main) {
                    sandboxHomeView?.loadVirtualBoxFinsh(ArrayList<PackageAppData>(), true)
                }
            }
            return
        }

        val list: MutableList<PackageAppData> = ArrayList()
        var i = 0
        val size = appEntitns.size
        while (i < size) {
            val appEntityBean = appEntitns.get(i)
            // Entries matching BlackboxHomeFragment.gg_pkg_32 are left out of the shown list, but
            // they still reach appInstallApk below.
            if (appEntityBean.packageName != BlackboxHomeFragment.gg_pkg_32) {
                val data = PackageAppData(appEntityBean.packageName)
                var icon = ModAloneDrawableUtils.getSingleton()
                    .getDrawable(mainContext, appEntityBean.packageName)
                // A cached drawable wins. Otherwise the modUtils icon string is converted and
                // cached, only when callbacks are on. If neither exists, data.icon stays unset.
                if (icon == null) {
                    val iconSource = modUtils?.getModIcon(appEntityBean.packageName)
                    if (!TextUtils.isEmpty(iconSource) && !noCallbackSandboxHome) {
                        data.icon = StringToDrawable(iconSource)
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
        // This is reached when every entry was the excluded package, for example an input that
        // holds only gg_pkg_32.
        if (list.size == 0) {
            if (!noCallbackSandboxHome) {
                Log.w("lxy", "远程包：获取到数据为空")
                withContext(Dispatchers.Main) {
                    sandboxHomeView?.loadVirtualBoxFinsh(ArrayList<PackageAppData>(), true)
                }
            }
            return
        }
        Log.w("lxy", "远程包：" + list.size)

        // Later steps read and replace entries through this copy, not through list.
        val data = ArrayList(list)

        if (!noCallbackSandboxHome) {
            Log.w("lxy_install", "data " + data.size)
            val sandboxList = SandboxAppDbUtils.getSandboxList()
            // With no stored rows, the freshly built entries are shown unchanged.
            if (sandboxList.isEmpty()) {
                Log.w("lxy_install", "data 空数据")
                withContext(Dispatchers.Main) {
                    sandboxHomeView?.loadVirtualBoxFinsh(data, true)
                }
            } else {
                // Replace each remote app with its stored entry, keeping the freshly loaded icon
                val list = ArrayList<PackageAppData>(data.size)
                for (i in data.indices) {
                    var info = data.get(i)
                    var size = 0
                    // A match needs both the same packageName and the same isRemotApk, and the
                    // first match wins. Entries without a match keep the freshly built object.
                    while (size < sandboxList.size) {
                        val appEntity = sandboxList[size]
                        if (appEntity.packageName == info.packageName &&
                            appEntity.isRemotApk == info.isRemotApk
                        ) {
                            info = SandboxAppDbUtils.getEntity(appEntity)
                            info.icon = data[i].icon
                            break
                        }
                        size++
                    }
                    list.add(info)
                }
                withContext(Dispatchers.Main) {
                    sandboxHomeView?.loadVirtualBoxFinsh(list, true)
                }
            }
        }
    }
}
