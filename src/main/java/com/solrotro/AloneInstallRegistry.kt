/*
 * A single process-wide instance keeps one host install handler: regAloneInstall sets it, and
 * aloneInstall passes each APK path and its callback straight to it.
 */
package com.solrotro

import com.solrotro.virtualbox_fun_impl.AloneInstallCallback

/**
 * Holds the host's handler for APKs a guest app asks to install; the handler reports through the
 * callback.
 */
class AloneInstallRegistry private constructor() {

    private var handler: ((String?, AloneInstallCallback) -> Unit)? = null

    /**
     * A later registration replaces the earlier one.
     */
    fun regAloneInstall(handler: (String?, AloneInstallCallback) -> Unit) {
        this.handler = handler
    }

    /**
     * Hands one APK to the registered handler; without one the install fails at once.
     */
    fun aloneInstall(filePath: String?, callback: AloneInstallCallback) {
        // Copying the field once keeps the null check and the call on the same handler.
        val h = handler
        if (h == null) callback.onInstallResult(0, null) else h(filePath, callback)
    }

    companion object {
        private val singleton = AloneInstallRegistry()

        @JvmStatic
        fun getSingleton(): AloneInstallRegistry = singleton
    }
}
