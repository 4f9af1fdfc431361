/*
 * Stores string values as one file per key under a cache directory, with one shared instance per
 * directory path. Timed values carry a prefix of milliseconds, a dash, seconds and a space. isDue
 * compares that prefix with the clock on read and clearDateInfo strips it; values without the
 * prefix never expire.
 */
package com.torvenix.chongya.download.utils

import android.content.Context
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 文件缓存：每个 key 一个文件；带有效期的值以 "保存时间-有效秒数 " 开头
 */
class DataCache private constructor(private val cacheDir: File) {

    private fun fileOf(key: String) = File(cacheDir, key.hashCode().toString())

    fun put(key: String?, value: String?) {
        if (key == null || value == null) return
        // Recreates the directory in case it was removed after get created it.
        cacheDir.mkdirs()
        fileOf(key).writeText(value)
    }

    /**
     * @param saveTime 有效时间，单位秒
     */
    fun put(key: String?, value: String?, saveTime: Int) {
        if (value == null) return
        // For example, saving "hi" for 60 seconds at 1000000000000 ms writes "1000000000000-60
        // hi". That value is due once the clock passes 1000000060000.
        put(key, "${System.currentTimeMillis()}-$saveTime$SEPARATOR$value")
    }

    fun getAsString(key: String?): String? {
        if (key == null) return null
        val file = fileOf(key)
        if (!file.exists()) return null
        val text = try {
            file.readText()
        } catch (e: Exception) {
            return null
        }
        if (isDue(text)) {
            // An expired file is deleted on read, so the next call finds no file.
            file.delete()
            return null
        }
        return clearDateInfo(text)
    }

    /**
     * 目录下所有未过期的值
     */
    fun getAllString(dir: File?): List<String>? {
        // A missing or unlistable directory gives null. Expired files are skipped but, unlike in
        // getAsString, not deleted.
        val files = (dir ?: cacheDir).listFiles() ?: return null
        return files.filter { it.isFile }.mapNotNull { file ->
            val text = try {
                file.readText()
            } catch (e: Exception) {
                null
            }
            if (text == null || isDue(text)) null else clearDateInfo(text)
        }
    }

    fun remove(key: String?): Boolean {
        if (key == null) return false
        return fileOf(key).delete()
    }

    fun clear() {
        cacheDir.listFiles()?.forEach { it.delete() }
    }

    companion object {
        private const val SEPARATOR = ' '
        private val DATE_INFO = Regex("^(\\d{13})-(\\d+) ")
        private val instances = ConcurrentHashMap<String, DataCache>()

        @JvmStatic
        fun get(context: Context): DataCache = get(File(context.cacheDir, "DataCache"))

        @JvmStatic
        fun get(cacheDir: File): DataCache {
            // ConcurrentMap.getOrPut may run the block twice under a race, but putIfAbsent keeps
            // only one instance per path.
            return instances.getOrPut(cacheDir.absolutePath) {
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    throw RuntimeException("can't make dirs in " + cacheDir.absolutePath)
                }
                DataCache(cacheDir)
            }
        }

        private fun isDue(text: String): Boolean {
            val match = DATE_INFO.find(text) ?: return false
            val saveTime = match.groupValues[1].toLong()
            val seconds = match.groupValues[2].toLong()
            return System.currentTimeMillis() > saveTime + seconds * 1000
        }

        private fun clearDateInfo(text: String): String {
            val match = DATE_INFO.find(text) ?: return text
            // Drops everything up to and including the space after the seconds field.
            return text.substring(match.range.last + 1)
        }
    }
}
