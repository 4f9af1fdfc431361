/*
 * A string table kept in one private SharedPreferences file. Reads fall back to "-1" and writes
 * are applied asynchronously. AdvIdCache is only another name for the same class.
 */
package com.torvenix.chongya.download.utils

import android.content.Context

/**
 * 存在 SharedPreferences 文件 name 里的 id 表，未记录的键答 "-1"。MainActivity 用它记已上报开始下载的应用
 * （appId -> 下载地址），LoadingActivity 以 AdvIdCache 之名记已展示的开屏广告（广告位 id -> 广告 id）
 */
class DownloadIdStore(context: Context, name: String) {

    private val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Kotlin's toString on a null key gives the text "null", so a null key reads the entry stored
     * under that text.
     */
    fun getId(key: Any?): String = sp.getString(key.toString(), "-1") ?: "-1"

    fun putId(key: String, value: String?) {
        // A null value is stored as an empty string rather than removed, so getId then returns
        // that stored value and not "-1".
        sp.edit().putString(key, value ?: "").apply()
    }

    fun removeId(key: String) {
        sp.edit().remove(key).apply()
    }

    fun clear() {
        sp.edit().clear().apply()
    }
}

typealias AdvIdCache = DownloadIdStore
