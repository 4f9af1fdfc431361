/*
 * Extension that fetches app detail info through the repository and delivers it by callback
 * instead of a return value, suspending until the flow finishes; nullable map entries are passed
 * through unchanged.
 */
package com.torvenix.chongya.sandbox.vm

import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import callback.ResultCallback

suspend fun SandboxReportVM.getAppDetailInfo(
    map: MutableMap<String?, String?>,
    iResultCallback: ResultCallback<AppInfoEntity?>
) {
    // On failure the callback receives null; each emitted value goes straight to it.
    SandboxRepo.getAppDetailInfo(map)
        .catch { iResultCallback.onResult(null) }
        .collect { iResultCallback.onResult(it) }
}
