/*
 * Fetches a record list through SandboxRepo and passes the listener each emitted value as it is,
 * or null after a failure.
 */
package com.torvenix.chongya.sandbox.vm

import android.util.Log
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import listener.ResultListener

suspend fun SandboxReportVM.recordList(
    map: MutableMap<String?, String?>, onClickResultlistener: ResultListener<Any?>
) {
    SandboxRepo.recordList(map)
        .catch {
            // Failures with no message skip this log line but still give the listener null.
            it.message?.let { message -> Log.i("qaText", message) }
            onClickResultlistener.onResult(null)
        }
        .collect { onClickResultlistener.onResult(it) }
}
