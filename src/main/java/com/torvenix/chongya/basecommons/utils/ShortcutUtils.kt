/*
 * Looks up this app's pinned shortcuts by id, which covers ids such as the mod_ ones that
 * ModShortcutUtils builds.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import androidx.core.content.pm.ShortcutManagerCompat

object ShortcutUtils {

    /**
     * 桌面上是否已有该 id 的快捷方式
     */
    @JvmStatic
    fun isShortcutExistQ(context: Context, id: String): Boolean {
        return ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)
            .any { it.id == id }
    }
}
