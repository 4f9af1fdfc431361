/*
 * attachContext has an empty body, so calling it has no effect whatever context is passed.
 */
package com.torvenix.chongya.forum.utils

import android.content.Context

/** BmApplication 启动时把 context 交给论坛模块；论坛模块不读它，所以不保存 */
object ForumContextHolder {
    @JvmStatic
    fun attachContext(context: Context) {
    }
}
