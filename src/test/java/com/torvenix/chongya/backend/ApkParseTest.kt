package com.torvenix.chongya.backend

import android.app.Application
import com.torvenix.chongya.repo.CommonGameCategoryRepo
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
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
    fun downloadedApkParses() = runBlocking {
        Backend.useStandIn()
        val app = RuntimeEnvironment.getApplication()
        val pkg = CommonGameCategoryRepo().getAppDetailInfo(mutableMapOf<String, Any>("id" to 102))
            .toList().single()!!.androidPackage!!
        val file = File(app.cacheDir, "game.apk")
        OkHttpClient().newCall(Request.Builder().url(pkg.downloadUrl!!).build()).execute().use { r ->
            file.writeBytes(r.body!!.bytes())
        }
        assertEquals(pkg.size, file.length())
        val info = app.packageManager.getPackageArchiveInfo(file.path, 0)!!
        assertEquals("com.example.tilekingdom", info.packageName)
        assertEquals(341L, info.longVersionCode)
        assertEquals("3.4.1", info.versionName)
    }
}
