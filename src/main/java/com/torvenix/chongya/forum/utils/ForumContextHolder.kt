package com.torvenix.chongya.forum.utils

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object ForumContextHolder {
    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun attachContext(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
