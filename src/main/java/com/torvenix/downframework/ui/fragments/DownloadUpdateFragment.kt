/*
 * Shows the cached download records that are app updates (modListId 1 to 3), split between two
 * tabs by their autoResume flag, and lets the user start an update or ignore it.
 * getDownloadDataList builds the list from GameDownloadCache and deletes records whose app is no
 * longer installed. initView and refreshAdapter hand that list to the adapter and report its size
 * to the hosting DownloadManagerActivity. The download callbacks updateProgress and
 * handleException either redraw one row or rebuild the whole list, and EventBus events for
 * uninstalls or mod updates also rebuild it. Filtering depends on mType, which onViewCreated reads
 * from the arguments.
 */
package com.torvenix.downframework.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import download.cache.GameDownloadCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvenix.bamenshenqi.mvp.ui.activity.download.DownloadManagerActivity
import com.torvenix.chongya.basecommons.permissions.StoragePermission
import com.torvenix.chongya.basecommons.utils.ApkDownLoadUtils
import com.torvenix.chongya.basecommons.utils.EventTracker
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.withArgs
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.view.dialog.DialogUtils
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.data.entity.UnInstallAppEvent
import com.torvenix.downframework.ui.adapter.DownloadUpdateAdapter
import com.torvenix.downloadframework.R
import com.torvenix.downloadframework.databinding.FragmentDownloadUpdateBinding
import event.AppInstallCompletedEvent
import app.install.DownloadLauncher
import app.install.DownloadStatus
import app.install.FileUtils
import app.install.PackageUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torvenix.chongya.sandbox.bean.event.UpdateModEvent
import app.sandbox.AppInstallChecker
import java.util.concurrent.ConcurrentHashMap

class DownloadUpdateFragment : BaseObserverLazyFragment<FragmentDownloadUpdateBinding>() {

    var emptyView : View? = null

    /**
     * Selects the tab: BOX_UPDATES keeps records with autoResume true, LOCAL_UPDATES keeps those
     * with it false, and 0 is the default.
     */
    private var mType = 0

    private var adapter: DownloadUpdateAdapter? = null

    /**
     * While true, clicks on the action button are ignored; every download callback resets it to
     * false.
     */
    private var isUpdate = false

    /**
     * The list currently shown; it is replaced wholesale on each refresh, and item click positions
     * index into it.
     */
    var mapValuesList: MutableList<GameDownloadInfo>? = null

    private fun getDownloadDataList(): MutableList<GameDownloadInfo> {
        // The cast expects the cache to be a ConcurrentHashMap keyed by Long; any other map type
        // throws ClassCastException here.
        val maps = GameDownloadCache.getCache() as ConcurrentHashMap<Long, GameDownloadInfo>
        val downloadList = maps.values.toMutableList()
        // Subtraction comparator, ascending by state, so a record in state 5 sorts before one in
        // state 7.
        downloadList.sortWith { info, info1 -> info.state - info1.state }
        val realModelList = mutableListOf<GameDownloadInfo>()
        for (info in downloadList) {
            // Google Play packages are never listed as updates
            if (info.appPackageName == "com.android.vending" || info.appPackageName == "com.google.android.gms" || info.appPackageName == "com.google.android.gsf"){

            } else {
                if (info.modListId == 1 || info.modListId == 2 || info.modListId == 3) {
                    Log.w("lxy_update", "appId = ${info.appId} , name : ${info.appName} , updataflag = ${info.modListId} , appStatus = ${info.appStatus} , status = ${info.state}")

                    // A downloaded update whose apk file is gone is put back to state 7, so it is
                    // offered as an update again.
                    if (DownloadStatus.isUpdateDownloaded(info.state, info.appStatus) && !FileUtils.exists(info.apkSavedPath)) {
                        info.state = 7
                    }
                    // appStatus is normalised to 3 and written back only when it differs, which
                    // avoids a cache write for every record.
                    if (info.appStatus != 3) {
                        info.appStatus = 3
                        GameDownloadCache.updateAppStatus(info)
                    }
                    // An update is dropped from the cache only when neither the package manager
                    // nor AppInstallChecker reports the app as installed; such a record is also
                    // left out of the result.
                    if (!PackageUtils.isInstalled(activity, info.appPackageName) && !AppInstallChecker.isAppInstalled(info.appPackageName)) {
                        GameDownloadCache.deleteDownloadInfo(info)
                    } else {
                        // For example, a record with autoResume true appears only when mType is
                        // BOX_UPDATES, and any mType other than 0 or 1 gives an empty list.
                        if (mType == BOX_UPDATES && info.autoResume) {
                            realModelList.add(info)
                        } else if (mType == LOCAL_UPDATES && !info.autoResume) {
                            realModelList.add(info)
                        }
                    }
                }
            }

        }
        // Clears only the temporary copy of the map values; the cache keeps its entries.
        downloadList.clear()
        return realModelList
    }

    public fun initView() {
        emptyView = baseView?.findViewById(R.id.id_emptyView)
        emptyView?.findViewById<TextView>(R.id.download_text)?.text = "All applications are the latest versions."
        mapValuesList = getDownloadDataList()
        if (mapValuesList == null) {
            mapValuesList = ArrayList<GameDownloadInfo>()
        }
        // When the fragment has no activity the cast yields null and no size is reported.
        mapValuesList?.let { (activity as DownloadManagerActivity?)?.updateSize(it.size, mType) }
        baseBinding?.listView?.layoutManager = LinearLayoutManager(activity)
        adapter = DownloadUpdateAdapter(mapValuesList).apply {
            addChildClickViewIds(R.id.item_download_list_action, R.id.item_download_opration)
        }

        adapter?.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        baseBinding?.listView?.adapter = adapter
        if (mapValuesList?.size == 0) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }

        // The bounds check skips clicks whose position no longer exists after the data was
        // replaced.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (position >= adapter.data.size) return@setOnItemChildClickListener
            val itemModel = adapter.data[position]
            if (itemModel !is GameDownloadInfo) return@setOnItemChildClickListener
            when (view.id) {
                R.id.item_download_list_action -> {
                    if (isUpdate) {
                        return@setOnItemChildClickListener
                    }
                    if (itemModel.state == 7) {
                        if (itemModel.modListId == 1) {
                            update(itemModel)
                        } else {
                            update(itemModel)
                        }
                    } else {
                        update(itemModel)
                    }
                }

                // Opens the confirmation dialog that ignores this single record.
                R.id.item_download_opration -> {
                    ignoreShow(itemModel, false)
                }
            }
        }

        // Tapping a row in state 7 logs an event, flips isIgnoreUpdate and shows or hides the
        // ignore control to match. Other states do nothing.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (mapValuesList?.size == 0) {
                return@setOnItemClickListener
            }
            mapValuesList?.let {
                if (it[position].state == 7) {
                    activity?.let { act -> EventTracker.onEvent(act, "\u4e0b\u8f7d\u7ba1\u7406\u5668_\u88ab\u70b9\u51fb\u5e94\u7528\u66f4\u65b0", it[position].appName ?: "") }
                    val opraView = view.findViewById<View>(R.id.item_download_opration)
                    if (it[position].isIgnoreUpdate) {
                        opraView.visibility = View.GONE
                        it[position].isIgnoreUpdate = false
                    } else {
                        opraView.visibility = View.VISIBLE
                        it[position].isIgnoreUpdate = true
                    }
                }
            }
        }
    }

    /**
     * Removes the record from the cache, resets it to state -1 with progress 0, stores "u_" plus
     * the package name as true, and posts a sticky AppInstallCompletedEvent with the record. It
     * does not redraw the list; callers follow with refreshAdapter.
     */
    fun ignoreItem(mapValue: GameDownloadInfo?) {
        activity?.let { EventTracker.onEvent(it, "\u4e0b\u8f7d\u7ba1\u7406\u5668_\u5ffd\u7565\u66f4\u65b0", mapValue?.appName ?: "") }
        GameDownloadCache.deleteDownloadInfo(mapValue)
        mapValue?.state = -1
        mapValue?.progress = 0

        mapValue?.appPackageName?.let {
            KeyValueStore.encode("u_$it", true)
        }
        EventBus.getDefault().postSticky(AppInstallCompletedEvent(mapValue))
    }

    /**
     * With isAll true every shown record is ignored; otherwise only clickInfo is. Any button other
     * than the right one leaves the data untouched.
     */
    private fun ignoreShow(clickInfo: GameDownloadInfo?, isAll: Boolean) {
        activity?.let {
            val dialog = DialogUtils.getDialogTwoBtn(it, "Ignoring the update deletes local data, no longer shown.", object : BmCommonDialog.DialogButtonClickListener {
                override fun onViewClick(dialog: BmCommonDialog?, id: Int) {
                    when (id) {
                        // Only the right button applies the ignore
                        BmCommonDialog.BUTTON_RIGHT -> {
                            if (!isAll) {
                                ignoreItem(clickInfo)
                                refreshAdapter()
                            } else {
                                // mapValuesList is a separate list built by getDownloadDataList,
                                // so deleting cache entries inside ignoreItem does not change what
                                // this loop walks.
                                mapValuesList?.forEach {
                                    ignoreItem(it)
                                }
                                refreshAdapter()
                            }
                            return

                        }
                    }
                }
            })
            dialog.show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_download_update
    }

    /**
     * A failed download whose record is no longer cached is ignored; otherwise its row is found by
     * appId and redrawn with the record as payload.
     */
    override fun handleException(obj: Any?) {
        isUpdate = false
        val gameStatusInfo = obj as GameDownloadInfo
        if (!GameDownloadCache.isContainId(gameStatusInfo.appId)) {
            return
        }
        val data = adapter?.data
        val index = data?.indexOfFirst {
            gameStatusInfo.appId == it.appId
        } ?: -1
        if (index != -1) {
            adapter?.notifyItemChanged(index, gameStatusInfo)
        }
    }

    override fun lazyInit() {
        initView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no "type" argument is present the tab falls back to BOX_UPDATES.
        mType = arguments?.getInt("type") ?: 0
    }

    /**
     * Progress of 100 or state 5 rebuilds the whole list, because the record's state and filtering
     * may have changed. Any other progress only redraws the matching row. The return value is
     * always 0.
     */
    override fun updateProgress(obj: Any?): Int {
        isUpdate = false
        val gameStatusInfo = obj as GameDownloadInfo

        if (!GameDownloadCache.isContainId(gameStatusInfo.appId)) {
            return 0
        }
        if (gameStatusInfo.progress == 100 || gameStatusInfo.state == 5) {
            refreshAdapter()
            return 0
        }
        val data = adapter?.data
        val index = data?.indexOfFirst {
            gameStatusInfo.appId == it.appId
        } ?: -1
        if (index != -1) {
            adapter?.notifyItemChanged(index, gameStatusInfo)
        }
        return 0
    }

    /**
     * Rebuilds the list from the cache, reports the new size to the activity, replaces the adapter
     * data and toggles the empty view.
     */
    public fun refreshAdapter() {
        mapValuesList = getDownloadDataList()
        mapValuesList?.let { (activity as DownloadManagerActivity?)?.updateSize(it.size, mType) }
        adapter?.let {updateAdapter->
            updateAdapter.setNewInstance(mapValuesList)
            if (mapValuesList?.size == 0) {
                emptyView?.visibility = View.VISIBLE
            } else {
                emptyView?.visibility = View.GONE
            }
        }
    }

    /**
     * Uses the current cached record for this appId rather than the clicked copy, and stops if it
     * has been removed.
     */
    private fun update(info: GameDownloadInfo) {
        val gameInfo = GameDownloadCache.getAppInfoById(info.appId)
        if (gameInfo == null) {
            return
        }

        val context = context ?: return
        // Once storage permission is granted, ipIntercept decides: true starts the download
        // through DownloadLauncher, and false shows a toast instead.
        StoragePermission.getDenied(context, {
            ApkDownLoadUtils.ipIntercept(context,gameInfo){
                if(it){
                    DownloadLauncher.startDownload(context,gameInfo,true)
                }else{
                    ToastUtils.show("Download is not supported")
                }
            }
        })
    }

    /**
     * Uses EventBus's default posting thread mode, so refreshAdapter runs on whichever thread
     * posts the event.
     */
    @Subscribe
    fun onUnInstallApp(installApp: UnInstallAppEvent?) {
        refreshAdapter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateModEvent) {
        refreshAdapter()
    }

    companion object {

        const val BOX_UPDATES = 0
        const val LOCAL_UPDATES = 1

        /**
         * Stores the tab type under the "type" key that onViewCreated reads back into mType.
         */
        fun newInstance(type: Int) = DownloadUpdateFragment().withArgs {
            putInt("type", type)
        }
    }
}
