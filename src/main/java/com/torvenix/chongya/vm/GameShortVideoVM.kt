/*
 * A ViewModel that loads paged short-video game layouts, puts a regional banner ahead of the first
 * page on refresh, fetches per-section video lists and sends behavior reports. Layout pages go out
 * through layoutLiveData, and section lists go out through liveData tagged with their dataId and
 * showSize. The page field is shared: refresh sets it to 1 before getBannerShortList, and loadMore
 * increments it before gameShortLayout. All work runs in viewModelScope, so it is cancelled when
 * the ViewModel is cleared.
 */
package com.torvenix.chongya.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.GameShortVideoBean
import com.torvenix.chongya.basecommons.bean.GameShortVideoVMBean
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.RegionInfoUtils
import com.torvenix.chongya.repo.CommonGameCategoryRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import constants.AppConstants

class GameShortVideoVM : BaseViewModel() {
    private val repo by lazy { CommonGameCategoryRepo() }
    val layoutLiveData = MutableLiveData<MutableList<GameShortVideoBean>>()
    val liveData = MutableLiveData<GameShortVideoVMBean>()
    /**
     * Read by both gameShortLayout and getBannerShortList as the pageNum; starts at 1.
     */
    var page: Int = 1

    /**
     * Fire-and-forget: success only logs and failure only prints the stack trace, so nothing
     * reaches the UI; appId is left out of the params when null.
     */
    private fun reportBehavior(behavior: String, appId: Int?) {
        viewModelScope.launch {
            val reportBehaviorParams = CommonParams.getPublicParams(BaseApplication.getBaseApplication())
            reportBehaviorParams["behavior"] = behavior
            appId?.let {
                reportBehaviorParams.put("appId", it)
            }
            repo.reportBehavior(reportBehaviorParams)
                .catch { e -> e.printStackTrace() }
                .collect {
                    Log.i(AppConstants.TAG, "上报成功")
                }
        }
    }

    fun gameShortLayout() {
        val requestParams = CommonParams.getPublicParams(BaseApplication.getBaseApplication())
        requestParams.put("pageNum", page)
        requestParams.put("pageSize", 10)
        viewModelScope.launch {
            repo.gameShortLayout(requestParams)
                .catch { e ->
                    e.printStackTrace()
                    // On failure observers receive null rather than an empty list, so they must
                    // handle null.
                    layoutLiveData.postValue(null)
                }
                .collect {
                    // Each emission replaces the LiveData value; pages are not accumulated here,
                    // so observers must append later pages themselves.
                    layoutLiveData.postValue(it)
                }
        }

    }

    fun getBannerShortList() {
        viewModelScope.launch {
            val dataList = mutableListOf<GameShortVideoBean>()
            // The banner and layout requests run concurrently on IO and both write to dataList,
            // which is why every addition is synchronized.
            withContext(Dispatchers.IO) {
                //境外上架banner数据
                val notPerimeter = async {
                    val requestParams = CommonParams.getPublicParams(BaseApplication.getBaseApplication())
                    requestParams.put("areaCode", RegionInfoUtils.getAreaCode(BaseApplication.getBaseApplication()))
                    requestParams.put("code", "GK_APKbanner")
                    requestParams.put("timeZone", RegionInfoUtils.getTimeZone())
                    requestParams.put("languageAreaCode", RegionInfoUtils.getLanguageAreaCode(BaseApplication.getBaseApplication()))
                    repo.listByCountryCode(requestParams)
                        .catch { e -> e.printStackTrace() }
                        .collect { bannerData ->
                            if (!bannerData.isNullOrEmpty() && bannerData.isNotEmpty()) {
                                val layout = GameShortVideoBean()
                                layout.style = "banner"
                                val mutableList = mutableListOf<AppInfoEntity>()
                                bannerData.forEach {
                                    val appInfoEntity = AppInfoEntity()
                                    appInfoEntity.icon = it.imageUrl
                                    appInfoEntity.id = it.appId
                                    mutableList.add(appInfoEntity)
                                }
                                layout.apps = mutableList
                                // Inserting at index 0 keeps the banner first whichever request
                                // finishes first, e.g. layout items [A, B] already added become
                                // [banner, A, B].
                                synchronized(dataList) { dataList.add(0, layout) }
                            }

                        }
                }
                // Uses the current page, which refresh has just reset to 1.
                val perimeter = async {
                    val gameInfoRequestParam = CommonParams.getPublicParams(BaseApplication.getBaseApplication())
                    gameInfoRequestParam.put("pageNum", page)
                    gameInfoRequestParam.put("pageSize", 10)
                    repo.gameShortLayout(gameInfoRequestParam)
                        .catch { e -> e.printStackTrace() }
                        .collect {
                            if (!it.isNullOrEmpty() && it.isNotEmpty()) {
                                synchronized(dataList) { dataList.addAll(it) }
                            }
                        }
                }
                // Both awaits must finish before withContext returns, so dataList is complete
                // before it is posted.
                notPerimeter.await()
                perimeter.await()
            }
            // Posted even when both requests failed, so observers get an empty list here instead
            // of the null that gameShortLayout posts.
            layoutLiveData.postValue(dataList)
        }

    }


    fun loadMore() {
        // Incremented before the request, so the first loadMore after refresh fetches page 2.
        page++
        gameShortLayout()
    }

    fun refresh() {
        page = 1
        getBannerShortList()
    }

    fun reportDetail(appId: Int?) {
        reportBehavior("app_detail", appId)
    }

    fun reportDisplay(appId: Int?) {
        reportBehavior("display_app", appId)
    }

    fun reportDownload(appId: Int?) {
        reportBehavior("download_app", appId)
    }

    /**
     * The page parameter shadows the field, so this call never changes the shared paging state.
     */
    fun videoList(dataId: Int, page: Int, showSize: Int) {
        val requestParams = CommonParams.getPublicParams(BaseApplication.getBaseApplication())
        requestParams.put("pageSize", showSize)
        requestParams.put("dataId", dataId)
        requestParams.put("pageNum", page)

        viewModelScope.launch {
            repo.getGameListCommon(requestParams)
                .catch { e ->
                    e.printStackTrace()
                    // dataId and showSize are still sent on failure, so observers can tell which
                    // section failed from the null list.
                    liveData.postValue(GameShortVideoVMBean(dataId, showSize, null))
                }
                .collect {
                    liveData.postValue(GameShortVideoVMBean(dataId, showSize, it))
                }
        }

    }
}
