/*
 * Shows the download tasks held in GameDownloadCache as a RecyclerView list with up to three
 * sections: Install, Downloading and Completed. initData checks each cached record against the
 * installed-package checks and the APK file, corrects its status, sorts it into a section, and
 * rebuilds the flat list with header rows. refreshAdapterData then hands that list to the adapter,
 * or shows an empty page when it is empty. Row clicks start downloads, open detail pages or delete
 * tasks; progress callbacks patch single rows, and EventBus events trigger a full refresh.
 * mOriginal, mInstall and mStart are shared with the dialog listener classes for bulk actions, and
 * lazyInit must run before any refresh can take effect.
 */
package com.torvenix.downframework.ui.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.bamenshenqi.mvp.ui.activity.download.DownloadManagerActivity
import com.torvenix.chongya.basecommons.baseFloat.FloatManager
import com.torvenix.chongya.basecommons.permissions.StoragePermission
import com.torvenix.chongya.basecommons.utils.ApkDownLoadUtils
import com.torvenix.chongya.basecommons.utils.EventTracker
import com.torvenix.chongya.basecommons.utils.PageJumpUtils
import com.torvenix.chongya.basecommons.utils.SimplePopupUtils
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.view.dialog.DialogUtils
import com.torvenix.chongya.download.utils.BmNetWorkUtils
import com.torvenix.chongya.download.utils.DownloadPrefs
import com.torvenix.chongya.download.utils.DownloadUtils
import com.torvenix.chongya.download.utils.JumpUrlUtils
import com.torvenix.chongya.download.view.DownloadBar
import com.torvenix.downframework.data.entity.DeleteTaskResumeDownloadEvent
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.data.entity.UnInstallAppEvent
import com.torvenix.downframework.manage.DownloadController
import com.torvenix.downframework.service.BMDownloadService
import com.torvenix.downframework.ui.adapter.BmDownloadManagerAdapter
import com.torvenix.downloadframework.R
import com.torvenix.downloadframework.databinding.BmFragmentDownloadManagerBinding
import com.lidroid.xutils.exception.DbException
import app.install.DownloadLauncher
import app.install.DownloadStatus
import app.install.FileUtils
import app.install.PackageUtils
import app.sandbox.AppInstallChecker
import download.cache.DownloadSectionItem
import download.cache.GameDownloadCache
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.RestartEvent
import java.util.ArrayList
import java.util.Collections

class BmDownloadManagerFragment : BaseObserverLazyFragment<BmFragmentDownloadManagerBinding>() {

    /**
     * Time in ms of the last accepted tap on a row's action button; later taps within
     * FAST_CLICK_DELAY_TIME of it are ignored.
     */
    private var mLastClickTime: Long = 0
    /**
     * Downloading-section items from the latest initData, used by the header start/stop buttons
     * and by OneClickDeleteOriginalListener; it is null until the first refresh.
     */
    var mOriginal: List<DownloadSectionItem>? = null
    /**
     * Install-section items from the latest initData, deleted in bulk through
     * OneClickDeleteInstallListener.
     */
    var mInstall: List<DownloadSectionItem>? = null
    /**
     * Completed-section items from the latest initData, deleted in bulk straight from the
     * Completed header button without a dialog.
     */
    var mStart: List<DownloadSectionItem>? = null

    /**
     * Created in lazyInit; while it is null, refreshAdapterData does nothing.
     */
    private var mAdapter: BmDownloadManagerAdapter? = null

    /**
     * Flat list of header and task rows that the adapter is built with; initData clears and
     * refills it on every refresh.
     */
    private var mAppItemLists: MutableList<DownloadSectionItem>? = null


    /**
     * Makes updateProgress run only one full refresh for consecutive zero-progress mod events; the
     * next ordinary progress event resets it.
     */
    private var isLoadData: Boolean = false
    /**
     * 按时间倒序比较两个时间字符串
     *
     * @param prevValue 需要转为long型的字符串
     * @param nextValue 需要转为long型的字符串
     */
    private fun collectionsSort(prevValue: String?, nextValue: String?) =
        (DownloadUtils.getStringToLong(prevValue, 0L) - DownloadUtils.getStringToLong(nextValue, 0L)).run {
            // Both values are parsed with a default of 0, so missing or unparsable times sort as
            // the oldest. For example, 200 versus 100 gives a difference of 100, which returns -1
            // and puts the later time first.
            when {
                this > 0 -> -1
                this == 0L -> 0
                else -> 1
            }
        }


    /**
     * A startable task is removed at once with no prompt: its floating window is hidden and its
     * cache entry deleted, but only if the cache still holds its appId, and the list refreshes
     * either way. Any other task goes through a dialog whose DeleteConfirmListener does the
     * deletion.
     */
    private fun delete(clickInfo: GameDownloadInfo) {
        val isStartItem = DownloadStatus.isStartable(clickInfo.state, clickInfo.appStatus)
        if (isStartItem) {//删除任务不做提示
            if (GameDownloadCache.isContainId(clickInfo.appId)){
                activity?.let {
                    FloatManager.getInstance(it).hide(clickInfo.appId) //删除之前移除悬浮窗
                }
                GameDownloadCache.deleteDownloadInfo(clickInfo)
            }
            refreshAdapterData()
        } else {//删除任务弹出提示
            activity?.let { act ->
                DialogUtils.getDialogTwoBtn(act,"Deleting the task will also delete the local files. Confirm deletion?",DeleteConfirmListener(act, clickInfo, this)).show()

            }
        }
    }

    override fun getLayoutId() = R.layout.bm_fragment_download_manager

    /**
     * Order matters: the list and adapter are built, clicks are wired and the adapter is attached
     * before the first refreshAdapterData, which needs mAdapter to be set.
     */
    override fun lazyInit() {
        mAppItemLists = ArrayList()
        mAdapter = BmDownloadManagerAdapter(R.layout.bm_item_download_manager_head, R.layout.bm_item_download_manager, mAppItemLists)
        initAdapter()
        baseBinding?.recyclerView?.let {rv->
            rv.layoutManager = LinearLayoutManager(context)
            rv.adapter = mAdapter
        }
        refreshAdapterData()
    }

    /**
     * The child view ids must be registered here, or the child-click listener below never receives
     * taps on them; a tap on a whole row only sends a tracking event with the app name.
     */
    private fun initAdapter() {
        mAdapter?.addChildClickViewIds(
            R.id.down_app_item_header_button,
            R.id.down_app_item_header_start,
            R.id.down_app_item_header_stop,
            R.id.item_download_list_action,
            R.id.item_download_list_icon,
            R.id.item_download_pop)
        //整个item的点击事件
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = (adapter.data[position] as DownloadSectionItem?)
            // Rows with no appInfo are not tracked.
            if (bean != null && bean.appInfo != null) {
                activity?.let {
                EventTracker.onEvent(it, "下载管理器_被点击应用", bean.appInfo.appName ?: "")
                }
            }
        }

        //item中的id点击事件
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val vid = view.id
            val bean = (adapter.data[position] as DownloadSectionItem?)
            if (bean != null) {
                when (vid) {
                    R.id.item_download_list_action -> {
                        // Debounce: a second tap 1500 ms after the first is dropped, while one
                        // 2000 ms later is accepted.
                        if (System.currentTimeMillis() - mLastClickTime >= FAST_CLICK_DELAY_TIME) {
                            mLastClickTime = System.currentTimeMillis()
                            // When offline, only the row's status and size texts are cleared; the
                            // download attempt below still runs.
                            if(!BmNetWorkUtils.isNetworkAvailable()){
                                baseBinding?.let {
                                    // This is null when the row is not laid out, and then nothing
                                    // is cleared.
                                    val holder = it.recyclerView.findViewHolderForAdapterPosition(position) as BaseViewHolder?
                                    if (holder != null) {
                                        val statusView = holder.getViewOrNull<DownloadBar>(R.id.item_download_list_progressbar)
                                        statusView?.setStatus("")
                                        statusView?.setSize("")
                                    }
                                }
                            }
                            context?.let {context->
                                    StoragePermission.getDenied(context, {
                                        ApkDownLoadUtils.ipIntercept(context,bean.appInfo){isok->
                                            when(isok){
                                                true->{
                                                    if (bean.appInfo != null) {
                                                        DownloadLauncher.startDownload(context, bean.appInfo, true)
                                                    }
                                                }
                                                else->{
                                                    ToastUtils.show("Download is not supported")
                                                }
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    R.id.item_download_list_icon -> {
                        if (bean.appInfo != null) {
                            var path = JumpUrlUtils.getJumpUrl(bean.appInfo.appPackageName ?: "", "")
                            var bundle=Bundle()
                            // The details id is passed only for state 5 with a nonzero modListId
                            // and a nonzero modDetailsId; every other case passes appId.
                            if (bean.appInfo.state==5){
                                    if (bean.appInfo.modListId != 0) {
                                        if (bean.appInfo.modDetailsId != 0L) {
                                            bundle.putString("appId", bean.appInfo.modDetailsId.toString())
                                        } else {
                                            bundle.putString("appId", bean.appInfo.appId.toString())
                                        }
                                    } else {
                                        bundle.putString("appId", bean.appInfo.appId.toString())
                                    }
                            }else{
                               bundle.putString("appId", bean.appInfo.appId.toString())
                            }

                            PageJumpUtils.jumpToPage(context,path,bundle)
                        }
                    }
                    R.id.item_download_pop -> showPopup(view, bean)
                    // Stops every task in mOriginal, then swaps the header buttons on the visible
                    // holder so Start shows and Stop hides.
                    R.id.down_app_item_header_stop -> {
                        stopAllDownloading(mOriginal)
                        baseBinding?.let{
                            var holder=it.recyclerView.findViewHolderForAdapterPosition(position) as BaseViewHolder?
                            val itemStartView: View? = holder?.getViewOrNull<TextView>(R.id.down_app_item_header_start)
                            itemStartView?.setVisibility(View.VISIBLE)
                            val itemStopView=holder?.getViewOrNull<TextView >(R.id.down_app_item_header_stop)
                            if (itemStopView!=null)itemStopView?.setVisibility(View.GONE)
                        }
                    }
                    // Mirror of the stop branch: resumes every task in mOriginal and shows Stop in
                    // place of Start.
                    R.id.down_app_item_header_start -> {
                        resumeAllDownloading(mOriginal)
                        baseBinding?.let{
                            var holder=it.recyclerView.findViewHolderForAdapterPosition(position) as BaseViewHolder?
                            val itemStartView: View? = holder?.getViewOrNull<TextView>(R.id.down_app_item_header_start)
                            itemStartView?.setVisibility(View.GONE)
                            val itemStopView=holder?.getViewOrNull<TextView >(R.id.down_app_item_header_stop)
                            if (itemStopView!=null)itemStopView?.setVisibility(View.VISIBLE)
                        }
                    }
                    // These texts must match the header strings added in initData exactly. Install
                    // and Downloading ask for confirmation first, while Completed deletes mStart
                    // immediately.
                    R.id.down_app_item_header_button -> {
                        val header = (adapter.data[position] as DownloadSectionItem).header
                        if (header != null) {
                            when (header) {
                                "Install" -> {
                                    activity?.let {dit->
                                        DialogUtils.getDialogTwoBtn(dit,"Deleting the task will also delete the local files. Confirm deletion?",OneClickDeleteInstallListener(this)).show()

                                    }
                                }
                                "Downloading" -> {
                                    activity?.let {dit->
                                        DialogUtils.getDialogTwoBtn(dit,"Deleting the task will also delete the local files. Confirm deletion?",OneClickDeleteOriginalListener(this)).show()

                                    }

                                }
                                "Completed" -> oneClickDelete(mStart)
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * 一键删除列表中的所有任务
     */
    fun oneClickDelete(list: List<DownloadSectionItem>?) {
        // A null or empty list does nothing and skips the refresh. Each item has its floating
        // window hidden and its cache entry deleted. Items that are not startable also get state
        // -1 and progress 0 on the in-memory record, as DeleteConfirmListener does for a single
        // task.
        if (list != null && list.size > 0) {
            for (curitem in list) {
                // The status is read before the cache entry is deleted, and it decides whether the
                // record is reset below.
                val isStartItem = DownloadStatus.isStartable(curitem.appInfo.state, curitem.appInfo.appStatus)
                context?.let {
                    FloatManager.getInstance(it).hide(curitem.appInfo.appId)//删除之前移除悬浮窗
                }
                GameDownloadCache.deleteDownloadInfo(curitem.appInfo)
                if (!isStartItem) {
                    curitem.appInfo.state=-1
                    curitem.appInfo.progress=0
                }
            }
            refreshAdapterData()
            // After the list is rebuilt, the host activity is told to update its download display.
            if(context!=null)(context as DownloadManagerActivity?)?.downloadUpdate()
        }
    }

    /**
     * A null list does nothing. A DbException from one item is caught and printed, so the loop
     * goes on with the rest.
     */
    private fun stopAllDownloading(list: List<DownloadSectionItem>?) {
        if (list != null) {
            val manager = BMDownloadService.getDownloadManager(context)
            for (bean in list) {
                try {
                    var info = bean.appInfo
                    if(info!=null)manager.stopDownloadOkHttp(info)
                } catch (e: DbException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /** 恢复所有下载中任务  */
    private fun resumeAllDownloading(list: List<DownloadSectionItem>?) {
        // Same pattern as stopAllDownloading: each item is resumed with a null callback, and
        // per-item DbExceptions are caught.
        if (list != null) {
            val manager = BMDownloadService.getDownloadManager(context)
            for (bean in list) {
                try {
                    var info = bean.appInfo
                    if(info!=null) manager.resumeDownloadOkhttp(info,null)
                } catch (e: DbException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /** 刷新数据  */
    fun refreshAdapterData() {
        // Rebuilds the sections from the cache through initData. A non-empty result goes to
        // setList; an empty one is replaced by an inflated empty page.
        if (mAdapter != null) {
            initData()
            if (mAppItemLists?.isNotEmpty() == true) {
                mAdapter?.setList(mAppItemLists)
            }else {
                // The RecyclerView's parent is passed only for layout parameters, with
                // attachToRoot false.
                var emptyView = LayoutInflater.from(activity).inflate(R.layout.view_default_page_downloadlist_empty,baseBinding?.recyclerView?.parent as ViewGroup,false)
                setEmptyView(emptyView)
            }
        }
    }

    /**
     * The adapter data is cleared and redrawn before the empty view is set, so old rows do not
     * stay on screen.
     */
    private fun setEmptyView(view: View){
        if (mAdapter != null) {
            mAdapter?.data?.clear()
            mAdapter?.notifyDataSetChanged()
            mAdapter?.setEmptyView(view)
        }
    }

    private fun showPopup(anchor: View, item: DownloadSectionItem) {
        // A missing appInfo counts as appStatus 0 and state 0.
        val appStatus = item?.appInfo?.appStatus ?:0
        val state = item?.appInfo?.state ?:0
        val isStartItem = DownloadStatus.isStartable(state, appStatus)
        // A startable task first shows a Remove popup that leads to delete. Other tasks go
        // straight to delete, which asks through its own dialog.
        if(isStartItem){
            SimplePopupUtils.showSimplePopup(anchor, context, "Remove") { _ ->
                if(item.appInfo!=null)delete(item.appInfo)
            }
        }else{
            delete(item.appInfo)
        }
    }

    /**
     * Three package names are left out of the list entirely. An app counts as installed if either
     * check says so. Status corrections are saved through updateAppStatus, except the isResetUrl
     * reset, which changes only the in-memory record. Each record lands in at most one section.
     * For example, a record with modListId 0, appStatus 0 and state 5 goes to install.
     */
    private fun initData() {
        val install = ArrayList<DownloadSectionItem>()
        val original = ArrayList<DownloadSectionItem>()
        val start = ArrayList<DownloadSectionItem>()
        val pkMap = GameDownloadCache.getCache()
        pkMap?.values?.forEach{info->
            if (info != null) {
                if ("com.android.vending" != info.appPackageName && "com.google.android.gms" != info.appPackageName && "com.google.android.gsf" != info.appPackageName ){
                    var isAppInstalled = PackageUtils.isInstalled(activity, info.appPackageName)
                    var isInstalled = AppInstallChecker.isAppInstalled(info.appPackageName)
                    // appStatus 2 with neither install check true falls back to 0.
                    if (info.appStatus == 2 && !isAppInstalled &&  !isInstalled) info.appStatus = 0
                    // A downloaded record whose APK file is gone and that is not installed becomes
                    // appStatus 0, state 8. If it is installed, it becomes appStatus 2, state 5,
                    // and that is saved.
                    if (DownloadStatus.isDownloaded(info.state, info.appStatus)) {
                        if (!FileUtils.exists(info.apkSavedPath) && !isAppInstalled &&  !isInstalled){
                            info.appStatus=0
                            info.state=8
                        }
                        if (isAppInstalled || isInstalled) {
                            info.appStatus=2
                            info.state=5
                            GameDownloadCache.updateAppStatus(info)
                        }
                    }
                    // Records with modListId 0 that are installed are moved to appStatus 2, state
                    // 5 even when not in a downloaded state; the check skips those already at 2.
                    if (info.modListId==0&&(isInstalled||isAppInstalled)){
                        if(info.appStatus!=2){
                            info.appStatus=2
                            info.state=5
                            GameDownloadCache.updateAppStatus(info)
                        }
                    }
                    // appStatus 1 is never kept; it is reset to 0 and saved.
                    if (info.appStatus == 1) {
                        info.appStatus = 0
                        GameDownloadCache.updateAppStatus(info)
                    }
                    if(info.isResetUrl) info.appStatus = 0
                    // appStatus 2 goes to Completed, unless modListId is 1, 2 or 3, in which case
                    // the record is dropped.
                    if (info.appStatus == 2) {
                        val bmType = info.modListId
                        // modListId 为 1、2、3 的不放入安装完成列表
                        if (bmType!=1&&bmType!=2&&bmType!=3) {
                            start.add(DownloadSectionItem(info))
                        }
                    } else if (info.state == 5) {
                        Log.w("app_download","name : ${info.appName} , updataflag = ${info.modListId} , appStatus = ${info.appStatus}")
                        if(info.modListId!=0 && info.appStatus==0){
                            //不放入待安装列表
                        }else{
                            install.add(DownloadSectionItem(info))
                        }
                    } else {
                        Log.w("app_download","appid = ${info.appId} , name : ${info.appName} , updataflag = ${info.modListId} , appStatus = ${info.appStatus} , state = ${info.state}")
                        // Everything else goes to Downloading, except when modListId is nonzero
                        // with state 7 or 8, or when appStatus is 3 with state 7.
                        if(info.modListId!=0 && (info.state==7 || info.state==8)){
                            //不放入下载中列表
                        }else if(info.appStatus==3 && info.state == 7){
                            //不放入下载中列表
                        }else{
                            original.add(DownloadSectionItem(info))
                        }
                    }
                }
            }
        }
        //原始——下载时间排序
        originalSort(original)
        //安装——安装未完成的根据下载完成时间排序（注意：安装未完成！）
        installSort(install)
        //安装完成——根据安装时间排序（注意：安装完成！）
        startSort(start)
        (activity as DownloadManagerActivity?)?.notifyNum(original.size)
        // These are assigned after sorting, so the bulk actions and listeners see the newest-first
        // order.
        mOriginal = original
        mInstall = install
        mStart = start
        mAppItemLists?.clear()

        // Sections always appear in the order Install, Downloading, Completed, and empty ones are
        // left out together with their headers. For example, with only install and start
        // non-empty, the list is the Install header and its items, then the Completed header and
        // its items. When all three are empty, the list stays empty.
        if (original.size != 0 && install.size != 0 && start.size != 0) {
            mAppItemLists?.add(DownloadSectionItem(true, "Install"))
            mAppItemLists?.addAll(install)
            mAppItemLists?.add(DownloadSectionItem(true, "Downloading"))
            mAppItemLists?.addAll(original)
            mAppItemLists?.add(DownloadSectionItem(true, "Completed"))
            mAppItemLists?.addAll(start)
        } else if (original.size != 0 && install.size != 0) {
            mAppItemLists?.add(DownloadSectionItem(true, "Install"))
            mAppItemLists?.addAll(install)
            mAppItemLists?.add(DownloadSectionItem(true, "Downloading"))
            mAppItemLists?.addAll(original)
        } else if (original.size != 0 && start.size != 0) {
            mAppItemLists?.add(DownloadSectionItem(true, "Downloading"))
            mAppItemLists?.addAll(original)
            mAppItemLists?.add(DownloadSectionItem(true, "Completed"))
            mAppItemLists?.addAll(start)
        } else if (install.size != 0 && start.size != 0) {
            mAppItemLists?.add(DownloadSectionItem(true, "Install"))
            mAppItemLists?.addAll(install)
            mAppItemLists?.add(DownloadSectionItem(true, "Completed"))
            mAppItemLists?.addAll(start)
        } else if (install.size != 0) {
            mAppItemLists?.add(DownloadSectionItem(true, "Install"))
            mAppItemLists?.addAll(install)

        } else if (original.size != 0) {
            mAppItemLists?.add(DownloadSectionItem(true, "Downloading"))
            mAppItemLists?.addAll(original)

        } else if (start.size != 0) {
            mAppItemLists?.add(DownloadSectionItem(true, "Completed"))
            mAppItemLists?.addAll(start)
        }
        // With no downloading items, every floating window is hidden.
        if(original.size==0) activity?.let { FloatManager.getInstance(it).hide()}
    }

    //原始——下载时间排序
    private fun originalSort(original: List<DownloadSectionItem>?) {
        // Sorts the list in place, newest downloadTime first.
        if (original == null) return
        Collections.sort(original,object :Comparator<DownloadSectionItem> {
            override fun compare(prevItem: DownloadSectionItem?, nextItem: DownloadSectionItem?) =
                    collectionsSort(prevItem?.appInfo?.downloadTime, nextItem?.appInfo?.downloadTime)
        })
    }
    //安装——下载完成时间排序
    private fun installSort(install: List<DownloadSectionItem>?) {
        // Sorts in place, newest downloadCompleteTime first.
        if (install == null) return
        Collections.sort(install,object :Comparator<DownloadSectionItem> {
            override fun compare(prevItem: DownloadSectionItem?, nextItem: DownloadSectionItem?) =
                    collectionsSort(prevItem?.appInfo?.downloadCompleteTime, nextItem?.appInfo?.downloadCompleteTime)
        })
    }
    //安装完成——根据安装时间排序（注意：安装完成！）
    private fun startSort(start: List<DownloadSectionItem>?) {
        // Sorts in place, newest installCompleteTime first.
        if (start == null) return
        Collections.sort(start,object :Comparator<DownloadSectionItem> {
            override fun compare(prevItem: DownloadSectionItem?, nextItem: DownloadSectionItem?) =
                    collectionsSort(prevItem?.appInfo?.installCompleteTime, nextItem?.appInfo?.installCompleteTime)
        })
    }

    /**
     * Runs on the main thread and is ignored until lazyInit has created the adapter. The record is
     * reset to state -1 with isDelSucceed false, flagged for mobile-data download when on mobile
     * data, then restarted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteRestartDownloadEvent(event: DeleteTaskResumeDownloadEvent?) {
        if (event?.obj != null) {
            val data = event.obj as GameDownloadInfo
            if (mAdapter != null) {
                data.isDelSucceed = false
                data.state = -1
                if (BmNetWorkUtils.isMobileData()) {
                    data.setIs4GDownload(true)
                }
                restartDownload(data)
            }

        }
    }
    /**
     * The cache returns the updated record, which is then used for the download. appStatus is set
     * to 0 before DownloadController starts it, and the list refreshes afterwards.
     */
    fun restartDownload(data: GameDownloadInfo?) {
        var data=GameDownloadCache.updateAppInfoDownStatus(data)
        data.appStatus=0
        DownloadController.getInstance().down(context,data,true)
        refreshAdapterData()
    }
    /**
     * obj must be a GameDownloadInfo. Records no longer in the cache are ignored. The first row
     * with the same appId gets the new record and is redrawn on its own, with the bean as payload.
     */
    override fun handleException(obj:Any?){
        var info =obj as GameDownloadInfo
        if (!GameDownloadCache.isContainId(info.appId)) return
        var index:Int=-1
        var currentBean: DownloadSectionItem? = null
        var length = mAdapter?.data?.size ?: 0
        // When length is 0, the range 0..-1 is empty and the loop does not run.
        for (i in 0..(length-1)){
            if((mAdapter?.data?.get(i) as DownloadSectionItem).appInfo!=null&& info.appId == (mAdapter?.data?.get(i) as DownloadSectionItem).appInfo.appId){
                index = i
                break
            }
        }
        if(index!=-1){
            currentBean = mAdapter?.data?.get(index) as DownloadSectionItem?
            if (currentBean != null)currentBean.appInfo = info
            mAdapter?.notifyItemChanged(index, currentBean)
        }
    }


    /**
     * Always returns 0. Progress 100 or state 5 causes a full refresh. A zero-progress event for a
     * mod task with appStatus 3 refreshes once, then isLoadData sends the next one to the row
     * patch. For example, three such events in a row give a refresh, a patch and then another
     * refresh.
     */
    override fun updateProgress(obj: Any?): Int {
        var info =obj as  GameDownloadInfo
        if (!GameDownloadCache.isContainId(info.appId)) return 0
        if (info.progress!=100&&info.state!=5){
            if (info.progress==0 && info.appStatus==3 && info.modListId!=0 && !isLoadData) {
                isLoadData=true
                refreshAdapterData()
            }else {
                isLoadData = false
                var index:Int=-1
                var currentBean: DownloadSectionItem? = null
                /**
                 * 刷新某一个数据，不要用 notifyDataSetChanged
                 */
                var length = mAdapter?.data?.size ?: 0
                // Finds the first row with the same appId, then redraws only that row.
                for (i in 0..(length-1)){
                    if((mAdapter?.data?.get(i) as DownloadSectionItem).appInfo!=null&& info.appId == (mAdapter?.data?.get(i) as DownloadSectionItem).appInfo.appId){
                        index = i
                        break
                    }
                }
                if(index!=-1){
                    currentBean = mAdapter?.data?.get(index) as DownloadSectionItem?
                    if (currentBean != null)currentBean.appInfo = info
                    mAdapter?.notifyItemChanged(index, currentBean)
                }
            }
        }else {
            refreshAdapterData()
        }
        return 0
    }

    /**
     * Without a threadMode, EventBus delivers this on the thread that posted the event, as it does
     * for onRestart below.
     */
    @Subscribe
    fun onUnInstallApp(installApp: UnInstallAppEvent?) {
        refreshAdapterData()
    }

    @Subscribe
    fun onRestart(event: RestartEvent) {
        refreshAdapterData()
    }

    companion object {
        /**
         * In milliseconds.
         */
        private const val FAST_CLICK_DELAY_TIME = 2000 // 快速点击间隔
        /** 当前网络是否是wifi  */
        private fun isWifi(context: Context?): Boolean {
            // A null active network gives false; only the WIFI connection type gives true.
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = connectivityManager.activeNetworkInfo
            return activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_WIFI
        }
        /**
         * The bundle is stored as the fragment arguments as given.
         */
        fun newInstance(bundle: Bundle?): BmDownloadManagerFragment {
            val fragment = BmDownloadManagerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Picks the dialog from the WiFi-only preference. When it is on, RestartWifiDialogListener
     * handles the reply; otherwise a mobile-data prompt with "Waiting for WLAN" and "Continue"
     * buttons uses RestartMobileDataDialogListener.
     */
    private fun restartShow(appInfo: GameDownloadInfo) {
        activity?.let {actData->
            if(DownloadPrefs.getIsOnlyWifiDown(actData)) DialogUtils.getDialogTwoBtn(actData,"Not on WIFI. Turn off WIFI-only download and allow mobile data download?",RestartWifiDialogListener(actData,appInfo,this)).show()
            else DialogUtils.getDialogTwoBtn(actData,"Detected that you are currently on mobile data, continue download?","Waiting for WLAN","Continue",RestartMobileDataDialogListener(actData,appInfo,this)).show()

        }
    }

}
