/*
 * Loads an app's detail, its share content and a text payload from a fixed URL, publishing each
 * result to its own LiveData for observers. The two repository calls collect flows inside
 * viewModelScope, and an upstream error is logged and turned into a null post. The text request
 * instead goes through an OkHttp callback.
 */
package com.torvenix.chongya.sandbox.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.ShareEntity
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import constants.AppConstants
import java.io.IOException

class ModStartVM : BaseViewModel() {
    /**
     * Holds the latest app detail; null signals that the request failed.
     */
    val appDetailLiveData = MutableLiveData<AppInfoEntity?>()
    val noAdsData = MutableLiveData<String>()
    val shareInfo = MutableLiveData<ShareEntity?>()

    fun getAppDetailInfo(appId: Long) {
        // This map takes string values, so the id is converted before it is added, unlike the Long
        // appId put into the map in getShareContent.
        val params = CommonParams.getPublicParamsString(BaseApplication.getBaseApplication())
        params["id"] = appId.toString()
        viewModelScope.launch {
            SandboxRepo.getAppDetailInfo(params)
                .catch {
                    it.printStackTrace()
                    appDetailLiveData.postValue(null)
                }
                .collect {
                    appDetailLiveData.postValue(it)
                }
        }
    }

    fun getShareContent(appId: Long) {
        val params = CommonParams.getPublicParams(BaseApplication.getBaseApplication())
        params["type"] = AppConstants.COMMON_ONE
        params["appId"] = appId
        viewModelScope.launch {
            SandboxRepo.getShareContent(params)
                .catch {
                    it.printStackTrace()
                    shareInfo.postValue(null)
                }
                .collect {
                    shareInfo.postValue(it)
                }
        }
    }

    fun fetchNoAdsData() {

        viewModelScope.launch {
            // A fresh client is built on every call rather than shared.
            val client = OkHttpClient.Builder()
                .build()
            val request = Request.Builder()
                .url(AppConstants.ADS_URL)
                .get()
                .build()
            // enqueue returns at once, so the coroutine finishes before any response and the
            // result reaches observers only through the callback.
            client.newCall(request).enqueue(object : Callback {
                // Nothing is posted here, so observers keep whatever value they last received.
                override fun onFailure(call: Call, e: IOException) {

                }

                override fun onResponse(call: Call, response: Response) {
                    // This runs on an OkHttp background thread, hence postValue; an error status or
                    // a missing body posts null.
                    val data = if (response.isSuccessful) response.body?.string() else null
                    noAdsData.postValue(data)
                }

            })
        }
    }

}
