/*
 * Gives the app a random UUID created once per install and kept in private SharedPreferences, so
 * later calls and restarts return the same value.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import java.util.UUID

object AppUuidUtils {
    private const val SP_NAME = "app_uuid"
    private const val KEY_UUID = "uuid"

    /**
     * 首次调用时生成，之后保持不变
     */
    @JvmStatic
    @Synchronized
    fun getAppUuid(context: Context?): String {
        // A null context yields an empty string instead of an id.
        val sp = context?.applicationContext?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            ?: return ""
        var uuid = sp.getString(KEY_UUID, null)
        if (uuid.isNullOrEmpty()) {
            uuid = UUID.randomUUID().toString()
            sp.edit().putString(KEY_UUID, uuid).apply()
        }
        return uuid
    }
}
