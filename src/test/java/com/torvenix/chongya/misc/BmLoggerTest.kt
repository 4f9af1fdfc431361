/*
 * Checks that BmLogger lines and CrashLogger reports end up as files on external storage. logText
 * joins every .log file under bmsq/log. The first test polls logText until the error line, written
 * asynchronously, appears. The crash tests write a report through CrashLogger once initSdcard has
 * run, and show that a report made before initialisation is empty.
 */
package com.torvenix.chongya.misc

import android.app.Application
import android.os.Environment
import app.install.CrashLogger
import com.torvenix.chongya.backend.await
import com.torvenix.chongya.basecommons.utils.BmLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BmLoggerTest {

    /**
     * Returns "" when the folder does not exist yet: listFiles gives null and orEmpty turns that
     * into an empty string.
     */
    private fun logText(): String =
        File(Environment.getExternalStorageDirectory(), "bmsq/log").listFiles()
            ?.filter { it.name.endsWith(".log") }?.joinToString("\n") { it.readText() }.orEmpty()

    @Test
    fun aLogLineLandsInTheLogFile() {
        BmLogger.file("MiscTest", "download finished: 42")
        BmLogger.file("MiscTest", IllegalStateException("disk full"), "install failed")
        // Waits for the second, error entry. Each entry appears as " / LEVEL / tag / message", and
        // an exception's class and message follow it.
        await("the log file") { logText().contains("disk full") }

        val text = logText()
        assertTrue(text, text.contains(" / DEBUG / MiscTest / download finished: 42"))
        assertTrue(text, text.contains(" / ERROR / MiscTest / install failed"))
        assertTrue(text, text.contains("java.lang.IllegalStateException: disk full"))
    }

    @Test
    fun aCrashReportLandsInItsOwnFile() {
        // Storage is marked mounted before initSdcard, so the saved report can land on external
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val crash = CrashLogger.getInstance()
        crash.initSdcard(RuntimeEnvironment.getApplication())
        crash.saveExceptionToSdcard(crash.getCrashReport(ArithmeticException("divide by zero")))

        // single() needs exactly one Crash- file, so an extra report in this folder fails the
        // test.
        val files = File(CrashLogger.LOG_FOLDER).listFiles()!!.filter { it.name.startsWith("Crash-") }
        val text = files.single().readText()
        assertTrue(text, text.contains("App Version：1.0_1"))
        assertTrue(text, text.contains("Exception: divide by zero"))
    }

    @Test
    fun aCrashReportBeforeInitIsEmpty() {
        // A fresh CrashLogger that never had initSdcard called returns an empty report instead of
        // throwing.
        assertEquals("", CrashLogger().getCrashReport(ArithmeticException("divide by zero")))
    }
}
