/*
 * Bridges a Flow of app details to a callback by forwarding each emitted value.
 */
package com.torvenix.chongya.sandbox.vm

import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import kotlinx.coroutines.flow.FlowCollector
import callback.ResultCallback

/**
 * 把收到的应用详情交给 iResultCallback
 */
class AppDetailInfoCollector(private val iResultCallback: ResultCallback<AppInfoEntity>?) : FlowCollector<AppInfoEntity?> {

    override suspend fun emit(value: AppInfoEntity?) {
        // A null value is passed on as is, and a null callback drops it.
        iResultCallback?.onResult(value)
    }
}
