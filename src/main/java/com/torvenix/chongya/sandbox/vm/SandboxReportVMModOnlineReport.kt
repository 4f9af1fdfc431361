/*
 * Posts the given request body through SandboxRepo.modOnlineReport and only logs whether it failed
 * or succeeded.
 */
package com.torvenix.chongya.sandbox.vm

import com.torvenix.chongya.basecommons.utils.BmLogger
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import okhttp3.RequestBody

suspend fun SandboxReportVM.modOnlineReport(body: RequestBody) {

    // Only upstream failures are caught, so an exception thrown inside collect still propagates.
    SandboxRepo.modOnlineReport(body)
        .catch { BmLogger.w("dev_post", "沙箱时长上报---上报失败") }
        .collect { BmLogger.w("dev_post", "沙箱时长上报---上报成功") }
}
