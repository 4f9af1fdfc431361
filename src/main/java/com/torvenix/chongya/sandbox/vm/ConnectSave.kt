/*
 * Passes each result of the repository's connect-save flow to the listener; the caller stays
 * suspended until the flow completes.
 */
package com.torvenix.chongya.sandbox.vm

import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import listener.ResultListener

/**
 * Upstream failures reach the listener as null instead of being thrown.
 */
suspend fun connectSave(map: Map<String, String>, onClickResultListener: ResultListener<Any>) {
    SandboxRepo.connectSave(map).catch {
        onClickResultListener.onResult(null)
    }.collect {
        onClickResultListener.onResult(it)
    }
}
