/*
 * Reads and writes the preferences file bm_sp through the application context, with extra helpers
 * for any other named file through a given context. Writes use apply, so they update memory at
 * once and reach disk in the background.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.content.SharedPreferences
import com.torvenix.chongya.basecommons.base.BaseApplication

/**
 * SharedPreferences 工具
 */
object SpUtils {
    private const val SP_NAME = "bm_sp"

    /**
     * The file is looked up on every access, and the platform caches the instance by name.
     */
    private val sp: SharedPreferences
        get() = BaseApplication.baseApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    /**
     * A missing key reads as an empty string, a missing boolean as false and a missing long as 0.
     * putString with null removes the key, so that key then reads back as empty.
     */
    @JvmStatic
    fun getString(key: String): String? = sp.getString(key, "")

    @JvmStatic
    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getLong(key: String): Long = sp.getLong(key, 0L)

    @JvmStatic
    fun putLong(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun getBooleanSharePreference(context: Context, fileName: String, key: String): Boolean =
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false)

    @JvmStatic
    fun setBooleanSharePreference(context: Context, fileName: String, key: String, value: Boolean) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}
