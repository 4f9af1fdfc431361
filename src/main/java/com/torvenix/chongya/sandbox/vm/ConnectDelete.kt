/*
 * Passes each result of the repository's connect-delete flow to the listener, keeping the caller
 * suspended until the flow completes.
 */
package com.torvenix.chongya.sandbox.vm

import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import listener.ResultListener

suspend fun connectDelete(map: Map<String, String>, onClickResultListener: ResultListener<Any>) {
    SandboxRepo.connectDelete(map).catch {
        // Request errors become a null result; errors thrown by the listener still propagate.
        onClickResultListener.onResult(null)
    }.collect {
        onClickResultListener.onResult(it)
    }
}
