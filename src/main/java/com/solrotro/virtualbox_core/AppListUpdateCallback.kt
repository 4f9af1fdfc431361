/*
 * Uses postValue, so any thread may report; observers see the list later on the main thread.
 */
package com.solrotro.virtualbox_core

import androidx.lifecycle.MutableLiveData

/**
 * Posts the package names an operation went through.
 */
class AppListUpdateCallback(private val appDatas: MutableLiveData<List<String>>) : ResultCallback<List<String>> {
    override fun onResult(result: List<String>) {
        appDatas.postValue(result)
    }
}
