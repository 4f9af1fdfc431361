/*
 * Callback whose untyped data may be null, as AloneInstallRegistry sends on failure.
 */
package com.solrotro.virtualbox_fun_impl

/**
 * Result of an install handed to the host: 1 installed, 0 failed.
 */
interface AloneInstallCallback {
    fun onInstallResult(code: Int, data: Any?)
}
