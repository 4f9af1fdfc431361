/*
 * Single-method listener, usable as a Kotlin lambda, that receives one result which may be null.
 */
package com.fennonor.ipc

/**
 * 跨进程结果回调
 */
fun interface OnCallbackListener<T> {
    fun onCallback(data: T?)
}
