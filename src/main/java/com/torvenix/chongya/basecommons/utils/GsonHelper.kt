/*
 * Shares one Gson instance with default settings across the app.
 */
package com.torvenix.chongya.basecommons.utils

import com.google.gson.Gson

object GsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)
}
