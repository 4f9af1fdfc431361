/*
 * Logs that the standalone box was removed and does nothing more.
 */
package com.torvenix.chongya.blackbox.view

import android.util.Log

suspend fun sandboxUnInstallLogJob() {
    Log.w("dev", "sandboxUnInstallEvent == 单独魔盒被删除")
}
