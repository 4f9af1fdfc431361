/*
 * Runs the main screen's remote checks and reports on viewModelScope, each collecting a repository
 * flow and posting its result or a failure value to a LiveData for observers. The sandbox check
 * also stores the returned content as JSON under "mod_64_download_info", and stores an empty
 * string when the check fails or the content is null. Download reports are first filtered through
 * the installer's shared downloadReport map. stopDownloadService runs synchronously: on mobile
 * data it stops matching downloads, then posts a sticky close notice if no matching download
 * remains.
 */
package com.torvenix.chongya.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.ShareEntity
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.bean.UpdateVersion
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.SystemUtil
import com.torvenix.chongya.download.utils.BmNetWorkUtils
import com.torvenix.chongya.forum.utils.JsonUtils
import com.torvenix.chongya.repo.CommonGameCategoryRepo
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import com.torvenix.downframework.data.entity.CloseServiceNotice
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.manage.AppInstaller
import com.torvenix.downframework.manage.DownloadInfoManager
import com.torvenix.downframework.service.BMDownloadService
import com.lidroid.xutils.exception.DbException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import constants.AppConstants

class MainVM : BaseViewModel() {

    /**
     * Created on first use; only getShareContent uses it, while the other requests go through
     * SandboxRepo.
     */
    private val repo: CommonGameCategoryRepo by lazy { CommonGameCategoryRepo() }

    /**
     * These are set with postValue from coroutines, so observers get them on the main thread, and
     * only the latest one if several arrive before it is delivered.
     */
    val checkVer = MutableLiveData<UpdateVersion>()
    val checkRemoteSandbox = MutableLiveData<UpdateSandboxVersion>()
    val appInfo = MutableLiveData<AppInfoEntity>()
    val shareInfo = MutableLiveData<ShareEntity?>()


    /**
     * 检测版本
     * @param packageName 包名
     * @param versionNo 版本号
     */
    fun checkAppVersion(packageName: String, versionNo: Int, map: MutableMap<String, String>) {
        viewModelScope.launch {
            SandboxRepo.checkAppVersion(packageName, versionNo, map).catch {
                handlerErrorNoMsg(it)
                // On failure, observers still receive a value built with false, while results from
                // the flow are marked requestSuccess = true below.
                checkVer.postValue(UpdateVersion(false))
            }.collect {
                it.requestSuccess = true
                checkVer.postValue(it)
            }
        }

    }

    /**
     * 检测沙盒版本
     */
    fun checkSandboxVersion(showUpdateDialog: Boolean = false, baseVersionName: String ,versionNo: Long, type: Int, map: MutableMap<String, String>) {
        viewModelScope.launch {
            SandboxRepo.checkSandboxVersion(baseVersionName, versionNo, type, map).catch {
                handlerErrorNoMsg(it)
                checkRemoteSandbox.postValue(UpdateSandboxVersion(false))
                // Clearing the entry on failure keeps download info from an earlier successful
                // check from being read after this one failed.
                KeyValueStore.encode("mod_64_download_info", "")
            }.collect {
                it.requestSuccess = true
                // Carries the caller's choice, false by default, so the observer decides whether
                // to prompt.
                it.showUpdateDialog = showUpdateDialog
                if (it.content != null) {
                    KeyValueStore.encode("mod_64_download_info", JsonUtils.toJson(it.content))
                } else {
                    KeyValueStore.encode("mod_64_download_info", "")
                }
                checkRemoteSandbox.postValue(it)
            }
        }
    }

    fun getAppInfoByIdentification(identification: String) {
        val map = CommonParams.getPublicParamsString(BaseApplication.baseApplication)
        map["identification"] = identification
        viewModelScope.launch {
            // Errors are only logged, so appInfo gets no new value when this request fails.
            SandboxRepo.getAppInfo(map).catch {
                it.printStackTrace()
                Log.i(AppConstants.TAG, "message = " + it.message)
            }.collect {
                appInfo.postValue(it)
            }
        }
    }

    /**
     * 获取分享内容
     */
    fun getShareContent() {
        val map = CommonParams.getPublicParams(BaseApplication.baseApplication)
        map["type"] = AppConstants.COMMON_TWO
        viewModelScope.launch {
            repo.getShareContent(map).catch {
                it.printStackTrace()
                // Posting null lets observers tell a failed request apart from one that was never
                // made.
                shareInfo.postValue(null)
            }.collect {
                shareInfo.postValue(it)
            }
        }
    }

    /**
     * 游戏下载上报
     */
    fun reportDownload(appId: Long, action: Int) {
        // Action 1 removes appId from downloadReport so that a later action 4 is sent again.
        // Action 4 is sent at most once until then: for id 7, the first call stores 7→4 and sends,
        // and a second call returns early. Other actions are always sent.
        if (action == 1) {
            if (AppInstaller.getInstance().downloadReport.containsKey(appId)) {
                AppInstaller.getInstance().downloadReport.remove(appId)
            }
        }
        if (action == 4) {
            if (AppInstaller.getInstance().downloadReport.containsKey(appId)) {
                return
            }
            AppInstaller.getInstance().downloadReport.put(appId, action)
        }
        val map = CommonParams.getPublicParams()
        map["appId"] = appId
        map["action"] = action
        map["uuId"] = SystemUtil.getDeviceID(BaseApplication.baseApplication)
        viewModelScope.launch {
            SandboxRepo.reportDownload(map).catch {
                it.printStackTrace()
                Log.i(AppConstants.TAG, "message = " + it.message)
            }.collect {
                Log.i(AppConstants.TAG, "游戏下载上报成功")
            }
        }

    }

    /**
     * 关闭服务
     */
    fun stopDownloadService() {
        // When DownloadInfoManager.mContext is null, manager is null and both blocks below are
        // skipped.
        val manager = DownloadInfoManager.mContext?.run {
            BMDownloadService.getDownloadManager(this)
        }
        if (BmNetWorkUtils.isMobileData() && manager != null) {
            val infoList = manager.getDownloadInfoList()
            // 关闭流量下载
            if (infoList != null && infoList.isNotEmpty()) {
                for (info in infoList) {
                    // Only entries whose appStatus is not 2 and whose state is 0, 1 or 2 are
                    // stopped.
                    if (info.appStatus != 2 && (info.state == 0 || info.state == 2 || info.state == 1)) {
                        try {
                            // 设置为非流量下载前为 false
                            info.setIs4GDownload(false)
                            manager.stopDownloadOkHttp(info)
                        } catch (e: DbException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        if (manager != null) {
            // The list is read again after the stops above, and this runs on any network type.
            val downloadList = manager.getDownloadInfoList()
            if (downloadList != null && downloadList.isNotEmpty()) {
                // Stays true only if no entry meets the same condition used above. A null or empty
                // list posts nothing.
                var isCancel = true
                for (info in downloadList) {
                    if (info.appStatus != 2 && (info.state == 0 || info.state == 2 || info.state == 1)) {
                        isCancel = false
                        break
                    }
                }
                if (isCancel) {// 全部已暂停。关闭服务
                    // Posted as sticky, so a subscriber that registers after this call still
                    // receives the notice.
                    EventBus.getDefault().postSticky(CloseServiceNotice())
                }
            }
        }
    }
}
