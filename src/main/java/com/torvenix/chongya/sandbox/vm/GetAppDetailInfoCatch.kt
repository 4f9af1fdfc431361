package com.torvenix.chongya.sandbox.vm

import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * getAppDetailInfo 的 catch:忽略异常
 */
val getAppDetailInfoCatch: suspend FlowCollector<AppInfoEntity?>.(Throwable) -> Unit = {
}
