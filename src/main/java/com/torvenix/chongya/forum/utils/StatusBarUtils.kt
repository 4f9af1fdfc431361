/*
 * Looks up the platform dimension status_bar_height by name and returns it in pixels, or 0 when
 * getIdentifier finds no such resource.
 */
package com.torvenix.chongya.forum.utils

import android.content.Context

object StatusBarUtils {
    /**
     * 状态栏高度（px）
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
