/*
 * Reads build and channel facts about the installed app: version code and name, process name, and
 * a JSON channel record stored in the APK Signing Block. getChannelInfo opens the installed APK,
 * and readChannelBlock finds the end-of-central-directory record, follows it to the signing block
 * that sits just before the central directory, and scans the block's id-value pairs for the
 * channel id. The JSON's channel field becomes ChannelInfo.channel and every other field goes into
 * extraInfo. Any failure along the way yields null, not an exception.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import org.json.JSONObject
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 渠道与版本信息。渠道写在 APK 签名块 id 0x71777777 下（JSON，channel 字段为渠道）。
 */
object ChannelUtils {
    private const val CHANNEL_BLOCK_ID = 0x71777777
    /**
     * These are the two halves of the signing block magic, read as little-endian longs; both must
     * match at the end of the footer.
     */
    private const val APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L
    private const val APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L

    class ChannelInfo(val channel: String?, val extraInfo: Map<String, String>)

    @JvmStatic
    fun getChannelInfo(context: Context): ChannelInfo? {
        val apk = context.applicationInfo.sourceDir ?: return null
        if (!File(apk).isFile) return null
        return try {
            RandomAccessFile(apk, "r").use { file ->
                val json = readChannelBlock(file) ?: return null
                val obj = JSONObject(json)
                val extra = HashMap<String, String>()
                obj.keys().forEach { extra[it] = obj.optString(it) }
                // remove takes channel out of the map so extraInfo holds only the other keys; JSON
                // without a channel key gives a null channel.
                ChannelInfo(extra.remove("channel"), extra)
            }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getMarketChannel(context: Context): String? = getChannelInfo(context)?.channel

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode holds the full code on API 28 and above, and toInt keeps only its
            // low 32 bits. Any lookup failure gives 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else info.versionCode
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    fun getAppVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getAppProcessName(context: Context): String? {
        // API 28 and above ask the platform directly. Older versions look up this pid in the
        // running-processes list, and a null list or no match gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return android.app.Application.getProcessName()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }

    private fun readChannelBlock(file: RandomAccessFile): String? {
        val length = file.length()
        // 中央目录结束记录
        var eocd = -1L
        // The EOCD record is at least 22 bytes long and can be followed by a comment of up to
        // 0xffff bytes, so the search walks backwards from length-22 across that window.
        var p = length - 22
        while (p >= maxOf(0L, length - 22 - 0xffff)) {
            file.seek(p)
            // readInt is big-endian and ZIP fields are little-endian, so the bytes are reversed
            // before the signature is compared.
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                eocd = p
                break
            }
            p--
        }
        if (eocd < 0) return null
        // Offset 16 of the EOCD holds the start offset of the central directory, masked here to
        // read it as an unsigned 32-bit value.
        file.seek(eocd + 16)
        val centralDir = Integer.reverseBytes(file.readInt()).toLong() and 0xffffffffL
        if (centralDir < 32) return null
        // The signing block ends in a 24-byte footer placed directly before the central directory:
        // an 8-byte size followed by the 16-byte magic.
        val footer = read(file, centralDir - 24, 24)
        val size = footer.long
        // Each footer.long call advances the buffer, so the size is read first and the two magic
        // halves follow in order.
        if (footer.long != APK_SIG_BLOCK_MAGIC_LO || footer.long != APK_SIG_BLOCK_MAGIC_HI) return null
        // size counts everything after the block's leading 8-byte size field. For example, size
        // 4096 with centralDir 100000 reads 4104 bytes from 95896, and position 8 then skips that
        // leading field.
        val block = read(file, centralDir - size - 8, (size + 8).toInt())
        block.position(8)
        // Each pair is an 8-byte length, a 4-byte id and its value. The scan stops once 36 bytes
        // or fewer remain, which is the 24-byte footer plus one 12-byte pair header.
        while (block.remaining() > 24 + 12) {
            val pairLength = block.long
            val id = block.int
            // pairLength includes the 4-byte id, so the value is 4 bytes shorter.
            val valueLength = (pairLength - 4).toInt()
            if (id == CHANNEL_BLOCK_ID) {
                val value = ByteArray(valueLength)
                block.get(value)
                return String(value, Charsets.UTF_8)
            }
            block.position(block.position() + valueLength)
        }
        return null
    }

    private fun read(file: RandomAccessFile, offset: Long, size: Int): ByteBuffer {
        val bytes = ByteArray(size)
        file.seek(offset)
        file.readFully(bytes)
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    }
}
