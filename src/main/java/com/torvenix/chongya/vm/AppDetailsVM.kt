/*
 * Sends four independent requests through one repository and posts each result to its own LiveData
 * field. Each request runs in viewModelScope, so it is cancelled when the view model is cleared.
 * On any error, the catch step prints the trace and posts null, so observers must treat null as a
 * failed load. No call order is required.
 */
package com.torvenix.chongya.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.ShareEntity
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.repo.CommonGameCategoryRepo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import constants.AppConstants

class AppDetailsVM: BaseViewModel() {
    /**
     * Built on first use, so the repository is created only when a request is made.
     */
    private val repo by lazy { CommonGameCategoryRepo() }
    val appDetailInfo = MutableLiveData<AppInfoEntity?>()
    val recommendedList = MutableLiveData<List<AppInfoEntity>?>()
    val randomGameList = MutableLiveData<List<AppInfoEntity>?>()
    val shareInfo = MutableLiveData<ShareEntity?>()

    /**
     * 分享内容
     */
    fun getShareContent(appId: Int){
        val params = CommonParams.getPublicParams(BaseApplication.baseApplication).apply {
            // The type value comes from a shared constant and is sent alongside appId.
            put("type", AppConstants.COMMON_ONE)
            put("appId", appId)
        }
        viewModelScope.launch {
            repo.getShareContent(params)
                .catch { it.printStackTrace();shareInfo.postValue(null) }
                .collect { shareInfo.postValue(it) }
        }
    }


    /**
     * 为你来一发列表
     */
    fun randomGameList(dataId: Int){
        // The shared public parameters come first, then the request-specific keys are added.
        val params = CommonParams.getPublicParams(BaseApplication.baseApplication).apply {
            put("dataId", dataId)
            put("size", AppConstants.COMMON_FOUR)
        }
        viewModelScope.launch {
            repo.randomGameList(params)
                .catch { it.printStackTrace();randomGameList.postValue(null) }
                .collect { randomGameList.postValue(it) }
        }
    }

    /**
     * 获取推荐游戏列表
     */
    fun recommendedList(appId: Int){
        val params = CommonParams.getPublicParams(BaseApplication.baseApplication).apply {
            put("appId", appId)
            // The page number is fixed at 1, so only the first page of recommendations is ever
            // fetched.
            put("pageNum", 1)
            put("pageSize", AppConstants.COMMON_FOUR)
        }
        viewModelScope.launch {
            repo.recommendedList(params)
                .catch { it.printStackTrace();recommendedList.postValue(null) }
                .collect { recommendedList.postValue(it) }
        }
    }


    /**
     * 获取应用详情
     */
    fun getAppDetailInfo(map: MutableMap<String, Any>){
        // No public parameters are added here, so the caller's map must already carry every field
        // the request needs.
        viewModelScope.launch {
            repo.getAppDetailInfo(map)
                .catch { it.printStackTrace();appDetailInfo.postValue(null) }
                .collect { appDetailInfo.postValue(it) }
        }
    }

}
