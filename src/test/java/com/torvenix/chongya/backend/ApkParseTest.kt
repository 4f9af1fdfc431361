/*
 * Checks that the APK standInApk fetches for game 102 is written to the cache directory at the
 * size its package entry gives. It also checks that the platform package manager reads package
 * name com.example.tilekingdom, version code 341 and version name 3.4.1 from that archive.
 */
package com.torvenix.chongya.backend

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApkParseTest {

    @Test
    fun downloadedApkParses() {
        Backend.useStandIn()
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "game.apk")
        val pkg = standInApk(102, file)
        assertEquals(pkg.size, file.length())
        val info = app.packageManager.getPackageArchiveInfo(file.path, 0)!!
        assertEquals("com.example.tilekingdom", info.packageName)
        assertEquals(341L, info.longVersionCode)
        assertEquals("3.4.1", info.versionName)
    }
}
