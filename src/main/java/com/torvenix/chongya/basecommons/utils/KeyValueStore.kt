/*
 * Thin wrapper over the default MMKV instance that stores booleans, ints, longs and floats
 * natively and every other value as its string form.
 */
package com.torvenix.chongya.basecommons.utils

import com.tencent.mmkv.MMKV

/**
 * 键值存储（MMKV）
 */
object KeyValueStore {
    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    fun encode(key: String, value: Any?) {
        when (value) {
            // Encoding null deletes the key, so a later read returns the default.
            null -> mmkv.removeValueForKey(key)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value.toString())
        }
    }

    /**
     * Missing keys read back as an empty string, false or 0.
     */
    fun decodeString(key: String): String = mmkv.decodeString(key, "") ?: ""

    fun decodeBoolean(key: String): Boolean = mmkv.decodeBool(key, false)

    fun decodeInt(key: String): Int = mmkv.decodeInt(key, 0)

    fun removeKey(key: String) {
        mmkv.removeValueForKey(key)
    }
}
