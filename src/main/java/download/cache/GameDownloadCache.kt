/*
 * Keeps an in-memory map from appId to GameDownloadInfo, filled lazily from the download manager's
 * stored list, and a DataCache on external storage that maps package names to appIds.
 * updateAppInfoDownStatus registers incoming info in both caches and returns the cached entry with
 * its state code remapped. Restart and delete cancel the download through DownloadInfoManager,
 * delete the APK file and post a sticky AppDeleteEvent. The context stored by init is what
 * BMDownloadService.getDownloadManager receives. Every mutator changes the objects held in the
 * map, so callers holding those objects see the changes.
 */
package download.cache

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import listener.DownloadListener
import com.torvenix.chongya.download.utils.DataCache
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.manage.DownloadCallback
import com.torvenix.downframework.manage.DownloadInfoManager
import com.torvenix.downframework.service.BMDownloadService
import com.lidroid.xutils.exception.DbException
import app.install.FileUtils
import event.AppDeleteEvent
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

@SuppressLint("StaticFieldLeak")
object GameDownloadCache {
    /**
     * 按 appId 缓存的下载信息
     */
    private var appCache: ConcurrentHashMap<Long, GameDownloadInfo>? = null

    /**
     * 针对应用的缓存
     */
    private var appIdCache: DataCache? = null

    /**
     * Directory of the DataCache opened in updateAppInfoDownStatus; a change takes effect only if
     * made before that first open.
     */
    @JvmField
    var appIdCachePath = Environment.getExternalStorageDirectory().absolutePath + "/bmsq/download/saveapp"
    @JvmField
    var strModAppPath = Environment.getExternalStorageDirectory().absolutePath + "/bmsq/modapp"
    /**
     * mod app安装情况
     */
    @JvmField
    var modInstall = ConcurrentHashMap<String, Boolean>()

    /**
     * Created on first need from the stored context and then reused by every method.
     */
    private var downloadManager: DownloadInfoManager? = null

    private var context: Context? = null

    fun init(context: Context?) {
        this.context = context
    }

    /**
     * Info whose appStatus is 2 comes back as given, after only its package mapping is stored.
     * Null info yields a fresh GameDownloadInfo run through the same state mapping.
     */
    @JvmStatic
    fun updateAppInfoDownStatus(
            info: GameDownloadInfo?): GameDownloadInfo {

        // The DataCache is opened on the first call, creating its directory if needed. If opening
        // throws, appIdCache stays null and the next call tries again.
        if (appIdCache == null) {
            val cacheDir = File(appIdCachePath)
            if (!cacheDir.exists())
                cacheDir.mkdirs()
            try {
                appIdCache = DataCache.get(cacheDir)
                if(!TextUtils.isEmpty(info?.appPackageName))
                if (info?.appPackageName != null)
                    appIdCache?.put(info!!.appPackageName,
                                info!!.appId.toString())
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }

        } else {
            if(!TextUtils.isEmpty(info?.appPackageName))
            if (info?.appPackageName != null)
                appIdCache?.put(info!!.appPackageName,
                            info!!.appId.toString())
        }

        if(info != null) {
            if (info.appStatus == 2) {
                return info
            }
        }
        if(info != null) {
            // Only unknown ids are added, so for a known id the object already in the map is what
            // gets remapped and returned, not info.
            if (!isContainId(info.appId)) {
                pushAppInfo(info)
            }
        }
        var cached: GameDownloadInfo? = null
        if(info != null)
            cached = getAppInfoById(info.appId)
        if (cached == null) {
            cached = GameDownloadInfo()
        }

        // The map's own object is changed. For example, an entry with state 3 becomes 2, a second
        // call moves it to 4, and a third moves it back to 2. Any other state is left as is.
        when (cached.state) {
            2 -> cached.state = 4
            3 -> cached.state = 2
            4 -> cached.state = 2
        }
        return cached
    }

    /**
     * Ignores ids that are not cached. The map entry is kept, but its progress is reset, its state
     * becomes -1 and its appStatus 0, and its APK file is deleted. A DbException from the manager
     * returns before any of this happens.
     */
    @JvmStatic
    fun restartDownloadInfo(download: GameDownloadInfo?) {
        if (download == null)
            return
        if (isContainId(download.appId)) {
            try {
                if (downloadManager == null) {
                    downloadManager = BMDownloadService.getDownloadManager(context)
                }
                downloadManager?.removeDownloadOkhttp(download)
            } catch (e: DbException) {
                e.printStackTrace()
                return
            }

            download.progress = 0
            download.fakeDownload = 0L
            setDownStatus(download.appId, -1)
            FileUtils.deleteFile(download.apkSavedPath)
            EventBus.getDefault().postSticky(AppDeleteEvent(download))
        }
    }

    /**
     * Works like restartDownloadInfo, except that the entry is also removed from the map, so
     * isContainId returns false for this id until it is pushed again.
     */
    @JvmStatic
    fun deleteDownloadInfo(download: GameDownloadInfo?) {
        if (download == null)
            return
        if (isContainId(download.appId)) {
            try {
                if (downloadManager == null) {
                    downloadManager = BMDownloadService.getDownloadManager(context)
                }
                downloadManager?.removeDownloadOkhttp(download)
            } catch (e: DbException) {
                e.printStackTrace()
                return
            }

            setDownStatus(download.appId, -1)
            getCache()?.remove(download.appId)
            FileUtils.deleteFile(download.apkSavedPath)
            EventBus.getDefault().postSticky(AppDeleteEvent(download))
        }
    }

    /**
     * Saves or updates the info in the database from DownloadInfoManager. A DbException is printed
     * and not rethrown, so callers cannot tell whether the write happened.
     */
    @JvmStatic
    fun updateAppStatus(info: GameDownloadInfo?) {
        val db = DownloadInfoManager.getDb()
        try {
            //根据是否存在数据库，进行保存或修改
            db.saveOrUpdate(info)

        } catch (e: DbException) {
            e.printStackTrace()
        }

    }

    /**
     * Resumes the download with a listener that ignores every callback, so no progress is reported
     * through it. The same info object is returned.
     */
    fun resetCache(info: GameDownloadInfo): GameDownloadInfo {
        try {
            if (downloadManager == null) {
                downloadManager = BMDownloadService.getDownloadManager(context)
            }
            downloadManager?.resumeDownloadOkhttp(info, DownloadCallback(
                EmptyDownloadListener(), info))
        } catch (e: DbException) {
            e.printStackTrace()
        }

        return info
    }

    @JvmStatic
    fun getAppInfoById(id: Long): GameDownloadInfo? {
        return getCache()?.get(id)
    }

    /**
     * Returns the entry previously stored under that appId as Map.put does. It is null if there
     * was none or if download was null.
     */
    @JvmStatic
    fun pushAppInfo(download: GameDownloadInfo?): GameDownloadInfo? {
        return if (download != null) getCache()?.put(download.appId,
                                                     download) else null

    }

    /**
     * Does nothing when the id is not cached.
     */
    fun setDownStatus(downId: Long, status: Int) {
        val download = getAppInfoById(downId)
        download?.state = status
        val downloadInfo = getAppInfoById(downId)
        downloadInfo?.appStatus = 0
    }


    /**
     * The map is filled only on the first call. If no context was set then, the map stays empty
     * and is never reloaded, because appCache is no longer null.
     */
    @JvmStatic
    fun getCache(): MutableMap<Long, GameDownloadInfo>? {
        if (appCache == null) {
            appCache = ConcurrentHashMap()
            if (downloadManager == null) {
                if(context != null)
                    downloadManager = BMDownloadService.getDownloadManager(context)
            }
            var mList: List<GameDownloadInfo>? = null
            if(downloadManager != null)
                mList = downloadManager!!.getDownloadInfoList()
            if(mList != null)
            for (downloadInfo in mList) {
                appCache?.put(downloadInfo.appId, downloadInfo)
            }
        }
        return appCache
    }


    /**
     * Triggers the lazy load in getCache if it has not happened yet.
     */
    @JvmStatic
    fun isContainId(id: Long): Boolean {
        return getCache()?.containsKey(id) ?: false
    }

    /**
     * Used by resetCache to resume downloads without reacting to any event.
     */
    class EmptyDownloadListener : DownloadListener {

        override fun loading(time: Int) {

        }

        override fun downProgress(per: Int) {
        }

        override fun downloadComplete() {
        }

        override fun onStart() {

        }
    }


}
