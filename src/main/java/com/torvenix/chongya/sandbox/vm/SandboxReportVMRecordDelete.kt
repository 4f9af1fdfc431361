/*
 * Deletes records through SandboxRepo and tells the listener the outcome: null on failure, or 1
 * for each emitted value.
 */
package com.torvenix.chongya.sandbox.vm

import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import listener.ResultListener

suspend fun SandboxReportVM.recordDelete(
    map: MutableMap<String?, String?>, onClickResultlistener: ResultListener<Any?>
) {
    // The repository's emitted value is discarded, so the listener sees only the fixed 1.
    SandboxRepo.recordDelete(map)
        .catch { onClickResultlistener.onResult(null) }
        .collect { onClickResultlistener.onResult(1) }
}
