/*
 * Backs a sandboxed-app screen by running repository requests and virtual-core operations in
 * coroutines and exposing each outcome through LiveData fields. Network calls use SandboxRepo
 * flows: the catch branch posts null or clears stored data, and the collect branch posts or stores
 * the result. App listing, install, uninstall and GMS calls are handed to VirtualCore together
 * with the LiveData field meant for their results. The recommended list needs two requests in
 * order: getRcmList reads the page configuration and sets rcmTitle and rcmDataId, and only then
 * calls getDataList.
 */
package com.torvenix.chongya.blackbox.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.JsonHelper
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.forum.utils.JsonUtils
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import com.solrotro.virtualbox_core.VirtualCore
import com.solrotro.virtualbox_core.bean.PackageAppData
import model.OperationResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.net.URLDecoder

class AppsViewModel : BaseViewModel() {
    /**
     * This class never posts to this field itself; getInstalledApps passes it to VirtualCore.
     */
    val appsLiveData: MutableLiveData<List<PackageAppData>> = MutableLiveData()
    val addAppLiveData: MutableLiveData<PackageAppData> = MutableLiveData()

    // 分页 ：推荐 列表
    val rcmLiveData = MutableLiveData<List<AppInfoEntity>?>()

    //卸载
    val delAppLiveData: MutableLiveData<OperationResult> = MutableLiveData()
    val delListAppLiveData: MutableLiveData<List<String>> = MutableLiveData()
    /**
     * Shared by installGms and uninstallGms, so an observer receives the results of both
     * operations on this one field.
     */
    val gmsLiveData = MutableLiveData<OperationResult>()

    // 校验沙盒版本是否需要更新
    fun checkSandboxVersion(
        showUpdateDialog: Boolean = false,
        baseVersionName: String,
        versionNo: Long,
        type: Int,
        map: Map<String, String>,

        ) {
        viewModelScope.launch {
            // A failed check clears the stored "mod_64_download_info" entry to an empty string,
            // and so does a reply with null content, so each of these outcomes overwrites the
            // earlier entry.
            SandboxRepo.checkSandboxVersion(baseVersionName, versionNo, type, map)
                .catch {
                    handlerErrorNoMsg(it)
                    KeyValueStore.encode("mod_64_download_info", "")
                }.collect {
                    // The returned object is flagged in place; this method does not post it to any
                    // LiveData.
                    it.requestSuccess = true
                    it.showUpdateDialog = showUpdateDialog
                    if (it.content != null) {
                        KeyValueStore.encode("mod_64_download_info", JsonUtils.toJson(it.content))
                    } else KeyValueStore.encode("mod_64_download_info", "")

                }
        }
    }

    fun getInstalledApps(userId: Int = 0) {
        launchOnUI {
            VirtualCore.getInstance().getVirtualBoxInstallAppList(appsLiveData, userId)
        }
    }

    var rcmTitle: String = ""
    var rcmDataId: Int = 0

    fun getRcmList() {
        viewModelScope.launch {
            val map = CommonParams.getPublicParams(BaseApplication.baseApplication).apply {
                put("keys", "sandbox_page_data")
            }
            SandboxRepo.getVowSwitch(map).catch {
                handlerError(it)
                rcmLiveData.postValue(null)
            }.collect {
                // A null reply or a missing sandbox_page_data value leaves rcmLiveData untouched,
                // so observers receive no update in that case.
                it?.let {
                    val sandboxPageData = it.sandbox_page_data
                    sandboxPageData?.value?.let {
                        try {
                            // The config value arrives URL-encoded and must be decoded before JSON
                            // parsing, e.g. "%7B%7D" becomes "{}".
                            val data = URLDecoder.decode(it, "UTF-8")
                            var map: Map<String, String>? = null
                            try {
                                map = JsonHelper.gson.fromJson(data,
                                    object : TypeToken<Map<String, String>>() {}.type
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                            // If the JSON parse failed, map stays null, which gives an empty title
                            // and a dataId of 0, and getDataList still runs with 0.
                            rcmTitle = map?.get("title") ?: ""
                            // A non-numeric dataId such as "abc" makes toInt throw, and the outer
                            // catch turns that into a null list.
                            rcmDataId = if (map?.get("dataId") == null) 0 else map["dataId"]!!
                                .toInt()
                            getDataList()

                        } catch (e: Exception) {
                            handlerError(e)
                            rcmLiveData.postValue(null)
                        }


                    }
                }
            }
        }
    }

    /**
     * Reads rcmDataId, so it must run after getRcmList has set that field. It fetches only the
     * first page of up to 100 items and posts its content, or null on error.
     */
    private fun getDataList() {
        viewModelScope.launch {
            val map = CommonParams.getPublicParams(BaseApplication.baseApplication).apply {
                put("dataId", rcmDataId)
                put("pageNum", 1)
                put("pageSize", 100)
            }
            SandboxRepo.getDataList(map).catch {
                it.printStackTrace()
                rcmLiveData.postValue(null)
            }.collect {
                // A reply without content also posts null.
                rcmLiveData.postValue(it?.content)
            }
        }
    }


    fun install(source: String, notCopyApk: Boolean = true, userID: Int = 0) {
        launchOnUI {
            VirtualCore.getInstance().addAppToVirtualBox(
                source, notCopyApk, addAppLiveData, userID
            )
        }
    }

    fun unInstall(packageName: String, userID: Int = 0) {
        launchOnUI {
            VirtualCore.getInstance().delVirtualBoxapp(packageName, delAppLiveData, userID)
        }
    }

    fun unListDataInstall(packageAppDatas: ArrayList<String>, userID: Int = 0) {
        launchOnUI {
            VirtualCore.getInstance()
                .delListDataVirtualBoxapp(packageAppDatas, delListAppLiveData, userID)
        }
    }

    fun installGms(userID: Int = 0) {
        launchOnUI {
            VirtualCore.getInstance().installGms(gmsLiveData, userID)
        }
    }

    fun uninstallGms(userID: Int = 0) {
        launchOnUI {
            VirtualCore.getInstance().unInstallGms(gmsLiveData, userID)
        }
    }

    val launchLiveData = MutableLiveData<Boolean>()

    val overseasAdvList = MutableLiveData<List<OverseasAdvBean>?>()

    /**
     * Posts the fetched list to overseasAdvList, or null if the flow fails.
     */
    fun listByCountryCode(map: Map<String, String>) {
        viewModelScope.launch {
            SandboxRepo.listByCountryCode(map).catch {
                it.printStackTrace()
                overseasAdvList.postValue(null)
            }.collect {
                overseasAdvList.postValue(it)
            }
        }
    }
}
