/*
 * Turns any Drawable, including a null one, into a Bitmap.
 */
package com.torvenix.chongya.basecommons.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object BitmapUtils {

    /**
     * Drawable 转 Bitmap；无尺寸的 drawable 按 1x1 绘制
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap {
        // A bitmap drawable already holds its pixels, so its own bitmap is returned, not a copy.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // A null drawable or a zero or negative intrinsic size falls back to 1, so createBitmap
        // always gets a valid size and a blank 1x1 bitmap can result.
        val width = if (drawable != null && drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable != null && drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable?.let {
            val canvas = Canvas(bitmap)
            it.setBounds(0, 0, canvas.width, canvas.height)
            it.draw(canvas)
        }
        return bitmap
    }
}
