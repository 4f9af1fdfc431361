/*
 * Fetches an app's history versions from the repository using caller-supplied parameters and
 * publishes the resulting list through appHistoryListLD.
 */
package com.torvenix.chongya.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.download.bean.AppListInfo
import com.torvenix.chongya.repo.CommonGameCategoryRepo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 作用：历史版本
 **/
class HistoryVersionsVM : BaseViewModel() {

    private val repo :CommonGameCategoryRepo by lazy { CommonGameCategoryRepo() }

    /**
     * Observers receive the latest fetched list, which may be null.
     */
    val appHistoryListLD = MutableLiveData<MutableList<AppListInfo>?>()


    fun historyList (map: Map<String, Any>){
        viewModelScope.launch {
            repo.historyList(map)
                .catch {
                    // Errors are only printed, so the LiveData keeps its previous value.
                    it.printStackTrace()
                }
                .collect {
                    // postValue may be called from any thread, and a null result is published as
                    // it is.
                    appHistoryListLD.postValue(it)
                }
        }
    }
}
