/*
 * Decides whether the code runs in the app's main process. An unknown process name counts as the
 * main process.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context

object ProcessUtils {
    /**
     * 当前进程名与包名相同即为主进程
     */
    fun isMainProcess(context: Context): Boolean {
        val processName = ChannelUtils.getAppProcessName(context)
        return processName == null || processName == context.packageName
    }
}
