/*
 * Reports whether this app's own process currently has foreground importance.
 */
package com.torvenix.chongya.sandbox.utils

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context

object AppPackageUtils {

    /**
     * 本应用是否在前台
     */
    fun isAppOnForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only an exact process-name match counts; a null process list yields false through the ==
        // true comparison.
        return am.runningAppProcesses?.any {
            it.processName == context.packageName && it.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }
}
