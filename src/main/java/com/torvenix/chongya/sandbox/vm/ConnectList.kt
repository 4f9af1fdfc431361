/*
 * Runs the connect-list request for the map and hands each result to the listener.
 */
package com.torvenix.chongya.sandbox.vm

import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import listener.ResultListener

suspend fun connectList(map: Map<String, String>, onClickResultListener: ResultListener<Any>) {
    SandboxRepo.connectList(map).catch {
        // Any upstream error is reported to the listener as null instead of being thrown.
        onClickResultListener.onResult(null)
    }.collect {
        onClickResultListener.onResult(it)
    }
}
