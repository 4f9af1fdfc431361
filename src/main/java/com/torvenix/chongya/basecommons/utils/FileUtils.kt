/*
 * Small file helpers that create any missing parent directories before copying or writing.
 */
package com.torvenix.chongya.basecommons.utils

import java.io.File

object FileUtils {

    /**
     * 复制文件，目标已存在则覆盖
     */
    @JvmStatic
    fun copyFile(from: String?, to: String): Boolean {
        return try {
            // A null source path, a missing file or a directory returns false. Copy errors are
            // printed and also return false.
            val src = File(from ?: return false)
            if (!src.isFile) return false
            val dest = File(to)
            dest.parentFile?.mkdirs()
            src.copyTo(dest, true)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun writeStringToFile(path: String, content: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        // writeText writes UTF-8, replaces any existing content and lets errors propagate to the
        // caller.
        file.writeText(content)
    }
}
