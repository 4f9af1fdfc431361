/*
 * Builds a pinned launcher shortcut whose icon tiles up to four game icons in a 2×2 grid on a
 * 192-pixel bitmap. The shortcut's intent opens the main activity with index 1. loadDingBitmap
 * uses the given bitmaps directly, or, when none are given but URLs are, first downloads the icons
 * on a new thread. createShortcut then updates the existing shortcut with the same id, or asks the
 * launcher to pin a new one.
 */
package com.torvenix.chongya.blackbox.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.torvenix.chongya.basecommons.utils.ChannelUtils
import com.torvenix.chongya.basecommons.utils.ShortcutUtils
import java.net.HttpURLConnection
import java.net.URL

/**
 * 沙盒桌面快捷方式：前 4 个游戏图标拼成田字格，点击进入主页沙盒 tab
 */
object ModDesktopShortcut {

    private const val ICON_SIZE = 192

    @JvmStatic
    fun loadDingBitmap(context: Context, bitmaps: Array<Bitmap>, urls: Array<String>) {
        // Only the network path runs off the calling thread, and failed downloads are dropped, so
        // fewer tiles can result. When both arrays are empty, the direct path runs with an empty
        // list and the icon stays fully transparent.
        if (bitmaps.isEmpty() && urls.isNotEmpty()) {
            // 沙盒无游戏时用推荐游戏的网络图标
            Thread {
                val list = ArrayList<Bitmap>()
                for (url in urls) {
                    loadUrlBitmap(url)?.let { list.add(it) }
                }
                createShortcut(context, combine(list))
            }.start()
            return
        }
        createShortcut(context, combine(bitmaps.toList()))
    }

    private fun loadUrlBitmap(url: String): Bitmap? {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun combine(bitmaps: List<Bitmap>): Bitmap {
        val result = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // Each cell is 96 pixels. For example, index 3 sits at left 96, top 96 and is drawn into
        // (100, 100, 188, 188), which leaves a 4-pixel margin inside every cell.
        val cell = ICON_SIZE / 2
        bitmaps.take(4).forEachIndexed { index, bitmap ->
            val left = (index % 2) * cell
            val top = (index / 2) * cell
            canvas.drawBitmap(bitmap, null, Rect(left + 4, top + 4, left + cell - 4, top + cell - 4), null)
        }
        return result
    }

    private fun createShortcut(context: Context, icon: Bitmap) {
        // Returns without doing anything on launchers that cannot pin shortcuts, so no shortcut is
        // created or updated there.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return
        }
        val name = ChannelUtils.getAppProcessName(context)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setClassName(context, "com.torvenix.chongya.mvp.ui.activity.MainActivity")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("index", 1)
        }
        val info = ShortcutInfoCompat.Builder(context, "bm_$name")
            .setShortLabel("GameKiller")
            .setIcon(IconCompat.createWithBitmap(icon))
            .setIntent(intent)
            .build()
        // The fixed id "bm_" plus the process name lets a later call refresh the same shortcut
        // instead of pinning a second one.
        if (ShortcutUtils.isShortcutExistQ(context, "bm_$name")) {
            ShortcutManagerCompat.updateShortcuts(context, listOf(info))
        } else {
            ShortcutManagerCompat.requestPinShortcut(context, info, null)
        }
    }
}
