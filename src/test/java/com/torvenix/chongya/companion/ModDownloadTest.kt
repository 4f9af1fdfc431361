package com.torvenix.chongya.companion

import android.content.Intent
import com.solrotro.virtualbox_core.VirtualCore
import com.solrotro.virtualbox_core.bean.PackageAppData
import com.torvenix.chongya.BmApplication
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.PageJumpUtils
import com.torvenix.chongya.blackbox.vm.AppsViewModel
import com.torvenix.chongya.mvp.ui.activity.MainActivity
import com.torvenix.chongya.mvp.ui.activity.appdetails.AppDetailsActivity
import com.torvenix.chongya.sandbox.ui.activity.ModDownloadInstallActivity
import com.torvenix.chongya.sandbox.ui.activity.ModGameStartActivity
import com.torvenix.chongya.sandbox.ui.activity.ModStartActivity
import com.torvenix.chongya.sandbox.utils.MODInstalledAppUtils
import com.torvenix.chongya.sandboxtab.guestApk
import com.torvenix.downframework.DownloadTestEnv
import com.tvajggiuuvcvyzs.Companion32App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A mod download from a game's details, through the install page into the engine and on to the start page. */
@RunWith(RobolectricTestRunner::class)
class ModDownloadTest {
    /**
     * A fresh folder for each test, which guestApk uses to build the guest APK.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.useStandIn()
        }
    }

    @Test
    fun theModButtonGoesThroughTheInstallPageIntoTheSandboxAndOnToTheStartPage() {
        // The cast is needed because initSandboxMethod lives on BmApplication. It must run before
        // anything below asks VirtualCore for installed apps.
        val app = DownloadTestEnv.start() as BmApplication
        app.initSandboxMethod()
        // MainActivity is built only to start the deep link from. The details screen is then
        // created from the intent it recorded.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("isLoadData", true)).setup().get()
        PageJumpUtils.jumpToPage(main, "bm://app.details?appId=101", null)
        val details = Robolectric.buildActivity(AppDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val b = details.binding!!
        // The details load asynchronously. Clicking before the title is filled would act on a game
        // with no data.
        DownloadTestEnv.await("the details") { b.tvTitle.text.isNotEmpty() }
        b.appDetailModDown.performClick()

        var page: Intent? = null
        // nextStartedActivity removes the intent it returns and gives null when none is queued.
        // The also block keeps the intent in page at the moment the poll succeeds.
        DownloadTestEnv.await("the install page") { shadowOf(details).nextStartedActivity?.also { page = it } != null }
        assertEquals(ModDownloadInstallActivity::class.java.name, page!!.component!!.className)
        val install = Robolectric.buildActivity(ModDownloadInstallActivity::class.java, page).setup().get()

        var start: Intent? = null
        // The install page starts the next screen by itself once the engine install is done, so no
        // click is needed here.
        DownloadTestEnv.await("the start page") { shadowOf(install).nextStartedActivity?.also { start = it } != null }
        assertEquals(ModStartActivity::class.java.name, start!!.component!!.className)
        assertEquals(101L, start!!.getLongExtra("appId", 0))
        assertEquals("com.example.pixelracer", start!!.getStringExtra("packageName"))
        // Checks that the package really is in the engine, not just named in the start page's
        // extras.
        assertTrue(VirtualCore.getInstance().getInstallAppPackageInfo().any { it.packageName == "com.example.pixelracer" })

        // in the sandbox now: the same button opens the game's start page
        Thread.sleep(600) // past the button's repeat-click guard
        // The same details binding is clicked again. With the game now installed, this click goes
        // straight to the start page and skips the install page.
        b.appDetailModDown.performClick()
        DownloadTestEnv.await("the start page again") { shadowOf(details).nextStartedActivity?.also { start = it } != null }
        assertEquals(ModStartActivity::class.java.name, start!!.component!!.className)
        assertEquals("com.example.pixelracer", start!!.getStringExtra("packageName"))
    }

    @Test
    fun aGameInTheSandboxWithNoSavedApkIsStartedAtOnce() {
        DownloadTestEnv.start()
        // A null apkSavedPath means there is no downloaded file for the page to install.
        val info = DownloadTestEnv.game(101).apply { apkSavedPath = null }
        val inSandbox = PackageAppData(info.appPackageName)
        // This makes the page see the package as already in the sandbox. mLists is shared across
        // tests, so the entry is removed in finally even if an assertion fails.
        MODInstalledAppUtils.mLists.add(inSandbox)
        try {
            val page = Robolectric.buildActivity(ModDownloadInstallActivity::class.java, Intent().putExtra("apk_info", info)).setup().get()
            // The page decides during setup, so no await is needed. It starts the game screen and
            // finishes itself.
            assertEquals(ModGameStartActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
            assertTrue(page.isFinishing)
        } finally {
            MODInstalledAppUtils.mLists.remove(inSandbox)
        }
    }

    @Test
    fun aThirtyTwoBitGameWithNoCompanionGetsTheCompanionsInstallPrompt() {
        val app = DownloadTestEnv.start()
        DownloadTestEnv.phone64(app)
        // This stores the companion's download info under mod_64_download_info in KeyValueStore.
        // The await waits until that value is written, because the page reads it.
        AppsViewModel().checkSandboxVersion(false, "1.0.0", 17647, 32, emptyMap())
        DownloadTestEnv.await("the companion's version") { KeyValueStore.decodeString("mod_64_download_info").isNotEmpty() }
        val apk = File(app.cacheDir, "game32.apk")
        // A zip whose only entry is an armeabi-v7a library, which is what marks the game as 32-bit
        // for the page.
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("lib/armeabi-v7a/libgame.so")); it.closeEntry() }
        // State 5 is the value the download tests wait for once a download ends, so the page sees
        // a finished download.
        val info = DownloadTestEnv.game(101).apply { apkSavedPath = apk.path; state = 5 }

        val page = Robolectric.buildActivity(ModDownloadInstallActivity::class.java, Intent().putExtra("apk_info", info)).setup().get()
        DownloadTestEnv.idle()
        // The prompt is a fragment tagged updateSandbox, and the page starts nothing while the
        // prompt is shown.
        assertNotNull(page.supportFragmentManager.findFragmentByTag("updateSandbox"))
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun aThirtyTwoBitGameGoesIntoTheCompanionAndOnToItsStartPage() {
        val app = DownloadTestEnv.start() as BmApplication
        app.initSandboxMethod()
        DownloadTestEnv.phone64(app)
        // Clears the names recorded by earlier tests, so the check at the end sees only this
        // install.
        Companion32App.reset()
        // Unlike the previous test, a companion is present here, set up with the version given.
        DownloadTestEnv.companion(app, 17648)
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("isLoadData", true)).setup()
        // A real guest APK with a 32-bit library, written where the install page looks for the
        // saved file.
        val apk = guestApk(tmp, "com.example.pixelracer", "Pixel Racer", File(app.cacheDir, "game32.apk"), abi = "armeabi-v7a")
        val info = DownloadTestEnv.game(101).apply { apkSavedPath = apk.path; state = 5 }

        val page = Robolectric.buildActivity(ModDownloadInstallActivity::class.java, Intent().putExtra("apk_info", info)).setup().get()
        var start: Intent? = null
        DownloadTestEnv.await("the start page") { shadowOf(page).nextStartedActivity?.also { start = it } != null }
        assertEquals(ModStartActivity::class.java.name, start!!.component!!.className)
        // remoteAPK marks a start through the companion, and Companion32App records the installed
        // app's label by package.
        assertTrue(start!!.getBooleanExtra("remoteAPK", false))
        assertEquals("Pixel Racer", Companion32App.names["com.example.pixelracer"])
    }
}
