/*
 * Posts the float-ball report body and only logs success or failure; upstream errors are caught,
 * not rethrown to the caller.
 */
package com.torvenix.chongya.sandbox.vm

import com.torvenix.chongya.basecommons.utils.BmLogger
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import okhttp3.RequestBody

/**
 * 悬浮窗上报
 */
suspend fun floatBallReport(body: RequestBody) {
    SandboxRepo.floatBallReport(body).catch { cause ->
        BmLogger.w("lxy_post", "floatBallReport---上报失败")
    }.collect {
        // Logged once for each value the report flow emits.
        BmLogger.w("lxy_post", "floatBallReport---上报成功")
    }
}
