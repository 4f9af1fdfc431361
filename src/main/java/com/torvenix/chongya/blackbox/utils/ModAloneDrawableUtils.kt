/*
 * Caches app icons by package name in a concurrent map, backed by PNG files under files/mod_icons
 * so they outlive the process. setDrawable writes both the map and the file. getDrawable reads the
 * map first, falls back to decoding the file, and keeps the decoded result in the map. One lazily
 * created instance is shared through singleton or getSingleton.
 */
package com.torvenix.chongya.blackbox.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.torvenix.chongya.basecommons.utils.BitmapUtils
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * 32 位应用图标缓存：内存中按包名保存，并写入 files/mod_icons
 */
class ModAloneDrawableUtils private constructor() {

    companion object {
        @get:JvmName("singletonInstance")
        @JvmStatic
        val singleton: ModAloneDrawableUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ModAloneDrawableUtils() }

        @JvmStatic
        fun getSingleton(): ModAloneDrawableUtils = singleton
    }

    private val drawables = ConcurrentHashMap<String, Drawable>()

    private fun iconFile(context: Context, packageName: String) =
        File(File(context.filesDir, "mod_icons"), "$packageName.png")

    /**
     * A null context still serves icons already in memory but skips the disk; a missing or
     * undecodable file gives null.
     */
    fun getDrawable(context: Context?, packageName: String): Drawable? {
        drawables[packageName]?.let { return it }
        if (context == null) return null
        val file = iconFile(context, packageName)
        if (!file.exists()) return null
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return null
        val drawable = BitmapDrawable(context.resources, bitmap)
        drawables[packageName] = drawable
        return drawable
    }

    /**
     * A null drawable is ignored, and without a context the icon is kept in memory only. Write
     * failures are printed and swallowed, and the memory entry stays in place.
     */
    fun setDrawable(context: Context?, packageName: String, drawable: Drawable?) {
        if (drawable == null) return
        drawables[packageName] = drawable
        if (context == null) return
        try {
            val file = iconFile(context, packageName)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use {
                BitmapUtils.drawableToBitmap(drawable).compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
