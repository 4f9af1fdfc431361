/*
 * loadData collects the subclass's flow in viewModelScope, posts each emitted list to
 * pageLiveData, and advances page after each one.
 */
package com.torvenix.chongya.basecommons.base

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 分页加载：page 从 1 开始，刷新时回到第一页
 */
abstract class BasePageLoadViewModel<T> : BaseViewModel() {
    var page = 1

    val context: Context
        get() = BaseApplication.baseApplication

    /** 当前页数据，null 为请求失败 */
    val pageLiveData = MutableLiveData<List<T>?>()

    var isRefresh = true
        private set

    abstract suspend fun loadRequest(): Flow<List<T>?>

    fun loadData(refresh: Boolean) {
        isRefresh = refresh
        // Example: after pages 1 to 3 load, page is 4; loadData(true) sets it back to 1.
        if (refresh) page = 1
        viewModelScope.launch {
            // A failure posts null and leaves page unchanged, while a null list is posted as
            // empty, so null in pageLiveData means failure.
            loadRequest().catch {
                handlerErrorNoMsg(it)
                pageLiveData.postValue(null)
            }.collect {
                pageLiveData.postValue(it ?: emptyList())
                page++
            }
        }
    }
}
