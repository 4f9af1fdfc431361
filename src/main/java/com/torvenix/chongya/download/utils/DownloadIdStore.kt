package com.torvenix.chongya.download.utils

import android.content.Context

/**
 * 已上报开始下载的应用：appId -> 下载地址，未记录时为 "-1"
 */
class DownloadIdStore(context: Context, name: String) {

    private val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getId(appId: Int): String = sp.getString(appId.toString(), "-1") ?: "-1"

    fun putId(appId: String, url: String?) {
        sp.edit().putString(appId, url ?: "").apply()
    }

    fun removeId(appId: String) {
        sp.edit().remove(appId).apply()
    }
}
