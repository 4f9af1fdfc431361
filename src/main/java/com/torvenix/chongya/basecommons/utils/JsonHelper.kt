/*
 * Exposes the same Gson instance as GsonHelper, so both serialise values the same way.
 */
package com.torvenix.chongya.basecommons.utils

import com.google.gson.Gson

object JsonHelper {
    @JvmStatic
    val gson: Gson
        get() = GsonHelper.getGson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)
}
