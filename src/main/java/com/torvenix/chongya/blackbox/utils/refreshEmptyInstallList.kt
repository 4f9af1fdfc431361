/*
 * Tells the sandbox home view to load an empty app list.
 */
package com.torvenix.chongya.blackbox.utils

internal suspend inline fun ModAloneUtils.refreshEmptyInstallList() {
    sandboxHomeView?.loadVirtualBoxFinish(mutableListOf(), true)
}
