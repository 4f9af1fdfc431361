package com.torvenix.chongya.download.utils

import android.content.Context

/**
 * 已展示的开屏广告 id：广告位 id -> 广告 id，未记录时为 "-1"
 */
class AdvIdCache(context: Context, name: String) {

    private val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getId(key: Any?): String = sp.getString(key.toString(), "-1") ?: "-1"

    fun putId(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun clear() {
        sp.edit().clear().apply()
    }
}
