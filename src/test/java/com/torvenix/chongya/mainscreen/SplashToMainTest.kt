/*
 * Drives the app from its launch intent through LoadingActivity to MainActivity, against the
 * server whose base URL is fetched once for the class. One long test walks through the splash
 * hand-off, the stored remote config, both tabs and all eight settings-menu entries in order. The
 * other tests cover a blocked SIM region that ends on InterceptActivity, and MainActivity letting
 * go of its receiver and polling once destroyed. texts gathers on-screen strings by view id.
 * menuEntry clicks one popup row and returns the activity that row started. Asynchronous steps are
 * waited on through DownloadTestEnv.await or idle.
 */
package com.torvenix.chongya.mainscreen

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.install.FileUtils
import com.solrotro.virtualbox_core.VirtualCore
import java.io.File
import com.torvenix.chongya.R
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.basecommons.base.activity.InterceptActivity
import com.torvenix.chongya.basecommons.utils.AppInfo
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.mvp.ui.activity.LoadingActivity
import com.torvenix.chongya.mvp.ui.activity.MainActivity
import com.torvenix.chongya.sandbox.ui.activity.NativeWebViewActivity
import com.torvenix.chongya.service.UpdateAppPackageService
import com.torvenix.downframework.DownloadTestEnv
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** From the launcher through the splash to the main screen, its two tabs and its settings menu. */
@RunWith(RobolectricTestRunner::class)
class SplashToMainTest {

    companion object {
        /**
         * Shared by every test through the companion and set in startBackend before any test runs.
         */
        private lateinit var base: String

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            base = Backend.useStandIn()
        }
    }

    /**
     * Depth-first search that collects the text of every TextView with the given id below v, in
     * child order. For example, a grid whose four tiles each hold an item_app_name TextView
     * returns four strings, first tile first.
     */
    private fun texts(v: View, id: Int): List<String> = when {
        v.id == id && v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it), id) }
        else -> emptyList()
    }

    /**
     * Opens the settings popup and clicks the row at position. It returns the next started
     * activity, or null when the entry shows a dialog or toast instead.
     */
    private fun menuEntry(main: MainActivity, position: Int): Intent? {
        Thread.sleep(600) // past the button's repeat-click guard
        main.binding!!.ivSetting.performClick()
        val rv = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<RecyclerView>(com.torvenix.chongya.sandbox.R.id.popup_recyclerview)
        // Robolectric does not lay out the popup's list by itself; without measure and layout no
        // view holders exist and findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0); rv.layout(0, 0, 400, 2000)
        // Guards the numbering the test relies on: eight entries, positions 0 through 7.
        assertEquals(8, rv.adapter!!.itemCount)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Lets the work the click started finish before the started activity is read.
        DownloadTestEnv.idle()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theSplashOpensTheMainScreenWithItsTabsAndSettingsMenu() {
        val app = RuntimeEnvironment.getApplication()
        // Granted up front, so code that checks the storage permission before the update download
        // goes ahead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the download folder is fixed when FileUtils loads, and FileProvider's roots when first
        // asked, both maybe in earlier tests: this test's storage is the download folder's
        ShadowEnvironment.setExternalStorageDirectory(File(FileUtils.PATH).parentFile!!.parentFile!!.parentFile!!.toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Registers an installer activity that accepts ACTION_VIEW on content URIs of the APK MIME
        // type, so the install intent from entry 1 resolves.
        val installerApp = ComponentName("com.android.packageinstaller", "InstallStart")
        shadowOf(app.packageManager).addActivityIfNotPresent(installerApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(installerApp, IntentFilter(Intent.ACTION_VIEW).apply {
            addDataScheme("content"); addDataType("application/vnd.android.package-archive")
        })
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoadingActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(LoadingActivity::class.java, launch).setup().get()
        var next: Intent? = null
        // Polls until the splash starts its next activity, keeping that intent in next for the
        // checks below.
        DownloadTestEnv.await("the main screen") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getBooleanExtra("isLoadData", false))
        // the remote config, stored by the splash
        assertEquals("${base}apk/com.knm.vxzhkqzqfofqhv-17647.apk", KeyValueStore.decodeString("app_gg_64"))
        assertEquals(4, KeyValueStore.decodeInt("mv_app_details_dataid"))

        // visible() attaches the window so that views get laid out and texts can reach them.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        val root = main.window.decorView
        // Waits for both tabs: a row title in one, and at least four app names in the sandbox
        // grid.
        DownloadTestEnv.await("both tabs") { texts(root, R.id.tv_row_title).isNotEmpty() && texts(root, R.id.item_app_name).size >= 4 }
        assertEquals("Hot games", texts(root, R.id.tv_row_title)[0])
        // the sandbox grid: the fixed tiles, then the advert from the stand-in
        assertEquals(listOf("Add game", "Game_64", "Game_32", "Sky Fortress"), texts(root, R.id.item_app_name).take(4))

        // 0: the Google-services notice
        assertEquals(null, menuEntry(main, 0))
        // Entry 0 starts nothing and shows a BmCommonDialog instead; it is dismissed before the
        // next entry is clicked.
        assertTrue(ShadowDialog.getLatestDialog() is BmCommonDialog && ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        // 1: the stand-in has version 2; its update button downloads it and hands it to the installer
        menuEntry(main, 1)
        // The version check runs asynchronously, so the test waits for dialogFragment's dialog
        // before clicking its update button.
        DownloadTestEnv.await("the update dialog") { main.dialogFragment?.dialog?.isShowing == true }
        main.dialogFragment!!.binding!!.tvFragmentUpdateUpdate.performClick()
        var installer: Intent? = null
        // The click downloads the APK and then starts the installer registered above; the await
        // keeps that intent.
        DownloadTestEnv.await("the installer") { shadowOf(main).nextStartedActivity?.also { installer = it } != null }
        assertEquals(Intent.ACTION_VIEW, installer!!.action)
        assertEquals("application/vnd.android.package-archive", installer!!.type)
        // 2: no 32-bit companion here: its install is offered
        menuEntry(main, 2)
        // Entry 2 starts no activity but shows dialogSandboxFragment, again after an asynchronous
        // check.
        DownloadTestEnv.await("the 32-bit dialog") { main.dialogSandboxFragment?.dialog?.isShowing == true }
        // 3: feedback without Telegram says so
        menuEntry(main, 3)
        // Entry 3 starts nothing when the chat app it needs is absent; a toast says so instead.
        assertEquals("Please install the Telegram app first", ShadowToast.getTextOfLatestToast())
        // 4, 5: the agreement and the privacy policy pages
        val agreement = menuEntry(main, 4)!!
        assertEquals(NativeWebViewActivity::class.java.name, agreement.component!!.className)
        // Both pages open NativeWebViewActivity, and the url extra must match what AppInfo returns
        // for this context.
        assertEquals(AppInfo.getUserAgreement(main), agreement.getStringExtra("url"))
        assertEquals(AppInfo.getPrivacyAgreement(main), menuEntry(main, 5)!!.getStringExtra("url"))
        // 6: share sends the stand-in's link
        @Suppress("DEPRECATION")
        val shared = menuEntry(main, 6)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Entry 6 starts a chooser, and the wrapped intent's EXTRA_TEXT is the server's share path
        // appended to base.
        assertEquals(base + "share/box", shared.getStringExtra(Intent.EXTRA_TEXT))
        // 7: the entry installs Google services, which this device does not have
        assertEquals(null, menuEntry(main, 7))
        // Entry 7 starts nothing, and afterwards isInstallGms still reports false.
        assertFalse(VirtualCore.getInstance().isInstallGms())
    }

    @Test
    fun aRegionTheBackendDoesNotServeEndsOnTheInterceptPage() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("xx") // blocked by the stand-in's data
        val splash = Robolectric.buildActivity(LoadingActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        var next: Intent? = null
        DownloadTestEnv.await("the next page") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(InterceptActivity::class.java.name, next!!.component!!.className)
        // The splash finishes itself when it hands off to InterceptActivity.
        assertTrue(splash.isFinishing)
        // Runs any pending work, so that a second start would be recorded before the check below.
        DownloadTestEnv.idle()
        assertEquals(null, shadowOf(splash).nextStartedActivity) // not the main screen too
    }

    @Test
    fun aClosedMainScreenLetsGoOfItsReceiverAndItsPolling() {
        // TestScheduler replaces the computation scheduler, so the polling's timers run on virtual
        // time that the test advances by hand.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val app = RuntimeEnvironment.getApplication()
            // setup().destroy() runs the whole lifecycle through onDestroy, where the receiver and
            // the polling have to be released.
            Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
            assertTrue(shadowOf(app).registeredReceivers.none { it.intentFilter.hasAction("gk.intent.action.SANDBOX_LAUNCH") })
            Thread.sleep(300) // the polling subscribes on an io thread
            // Moves virtual time 40 seconds ahead. A subscription that was still alive would fire
            // and start UpdateAppPackageService.
            clock.advanceTimeBy(40, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            // Drains every started service, since nextStartedService removes each one as it is
            // read and returns null at the end.
            val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
            assertFalse(UpdateAppPackageService::class.java.name in started)
        } finally {
            // Reset in finally so the scheduler hook cannot leak into later tests in the same JVM.
            RxJavaPlugins.reset()
        }
    }
}
