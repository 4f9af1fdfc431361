/*
 * Implementations cannot assume the main thread and must move UI work there themselves.
 */
package com.solrotro.virtualbox_core

/**
 * Result of one engine operation, reported on the thread that ran it.
 */
interface ResultCallback<T> {
    fun onResult(result: T)
}
