package com.torvenix.chongya.start

import android.app.Application
import com.torvenix.chongya.basecommons.utils.ChannelUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelTest {

    @Test
    fun channelIsReadFromTheApkSigningBlock() {
        val app = RuntimeEnvironment.getApplication()
        val json = """{"channel":"{\"gameApkDownloadInfo\":{\"identification\":\"abc\"}}","market":"GooglePlay"}"""
        app.applicationInfo.sourceDir = apkWithChannel(app, json).absolutePath

        val info = ChannelUtils.getChannelInfo(app)!!
        assertEquals("{\"gameApkDownloadInfo\":{\"identification\":\"abc\"}}", info.channel)
        assertEquals("GooglePlay", info.extraInfo["market"])
        assertEquals(info.channel, ChannelUtils.getMarketChannel(app))
    }

    @Test
    fun anApkWithoutChannelHasNone() {
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.sourceDir = File(app.cacheDir, "plain.apk").apply { writeBytes(zip()) }.absolutePath
        assertNull(ChannelUtils.getChannelInfo(app))
    }

    private fun zip(): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use {
            it.putNextEntry(ZipEntry("AndroidManifest.xml"))
            it.write(ByteArray(16))
            it.closeEntry()
        }
        return out.toByteArray()
    }

    /** A zip with a signing block holding the channel (id 0x71777777) before its central directory. */
    private fun apkWithChannel(app: Application, json: String): File {
        val zip = zip()
        val eocd = zip.size - 22
        val cdOffset = ByteBuffer.wrap(zip, eocd + 16, 4).order(ByteOrder.LITTLE_ENDIAN).int
        val value = json.toByteArray()
        val pairs = ByteBuffer.allocate(8 + 4 + value.size).order(ByteOrder.LITTLE_ENDIAN)
            .putLong((4 + value.size).toLong()).putInt(0x71777777).put(value).array()
        val blockSize = pairs.size + 8 + 16L
        val block = ByteBuffer.allocate((8 + blockSize).toInt()).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(blockSize).put(pairs).putLong(blockSize)
            .putLong(0x20676953204b5041L).putLong(0x3234206b636f6c42L).array()
        val apk = ByteArrayOutputStream()
        apk.write(zip, 0, cdOffset)
        apk.write(block)
        apk.write(zip, cdOffset, eocd - cdOffset)
        val end = zip.copyOfRange(eocd, zip.size)
        ByteBuffer.wrap(end, 16, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(cdOffset + block.size)
        apk.write(end)
        return File(app.cacheDir, "channel.apk").apply { writeBytes(apk.toByteArray()) }
    }
}
