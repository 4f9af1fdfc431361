/*
 * Keeps a jump URL per package name in a private preferences file, reached through a context that
 * setContext must supply first. Before that, writes are dropped without error and reads return the
 * given default.
 */
package com.torvenix.chongya.download.utils

import android.annotation.SuppressLint
import android.content.Context

/**
 * 下载跳转地址，按包名保存
 */
@SuppressLint("StaticFieldLeak")
object JumpUrlUtils {
    private const val SP_NAME = "download_jump_url"
    private var context: Context? = null

    @JvmStatic
    fun setContext(context: Context) {
        // The application context is kept when available, so the static field does not hold an
        // activity.
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun putJumpUrl(packageName: String?, jumpUrl: String?) {
        // A null or empty package name is skipped. Passing a null jumpUrl to putString removes the
        // entry.
        if (packageName.isNullOrEmpty()) return
        context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)?.edit()
            ?.putString(packageName, jumpUrl)?.apply()
    }

    @JvmStatic
    fun getJumpUrl(packageName: String, defaultUrl: String): String {
        return context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            ?.getString(packageName, defaultUrl) ?: defaultUrl
    }
}
