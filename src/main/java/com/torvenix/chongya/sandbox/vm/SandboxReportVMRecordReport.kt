/*
 * Posts a recording report body through SandboxRepo and logs the outcome under the dev_post tag,
 * returning nothing to the caller.
 */
package com.torvenix.chongya.sandbox.vm

import com.torvenix.chongya.basecommons.utils.BmLogger
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import okhttp3.RequestBody

suspend fun SandboxReportVM.recordReport(body: RequestBody) {
    // As in modOnlineReport, an upstream error is logged and swallowed, so it does not propagate
    // to the caller.
    SandboxRepo.recordReport(body)
            .catch {
                BmLogger.w("dev_post", "沙箱录制---上报失败")
            }
            .collect {
                BmLogger.w("dev_post", "沙箱录制---上报成功")
            }
}
