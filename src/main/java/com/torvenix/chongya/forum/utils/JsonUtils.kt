/*
 * Serialises objects through the shared GsonHelper and parses with its Gson, turning empty input
 * and malformed JSON into null instead of an exception.
 */
package com.torvenix.chongya.forum.utils

import com.google.gson.JsonSyntaxException
import com.torvenix.chongya.basecommons.utils.GsonHelper

object JsonUtils {
    @JvmStatic
    fun toJson(any: Any?): String = GsonHelper.toJson(any)

    /**
     * 解析失败返回 null
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        // Null or empty input returns null without calling Gson.
        if (json.isNullOrEmpty()) return null
        // Only JsonSyntaxException is caught; any other exception from Gson propagates to the
        // caller.
        return try {
            GsonHelper.getGson().fromJson(json, clazz)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
