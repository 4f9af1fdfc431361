/*
 * Follows a game from the app's pages into the virtual engine and checks the reports and flag
 * files a start leaves behind. setUp prepares MMKV, BaseApplication and the BackendServer address,
 * and empties the install list. installGuest puts a manifest-only APK into VirtualCore, waitFor
 * waits on the requests BackendServer received, and runGameStartPage drives ModGameStartActivity
 * until it starts something. The tests cover a shortcut start, the start page's switches and
 * single start, and leaving the loading page early. They also cover null answers for missing data,
 * the speedHack and googleNoAds files, and the float-ball and usage-log reports.
 */
package com.torvenix.chongya.companion

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.solrotro.virtualbox_core.VirtualCore
import com.solrotro.virtualbox_core.bean.PackageAppData
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.backend.BackendServer
import com.torvenix.chongya.backend.await
import com.torvenix.chongya.backend.idle
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.blackbox.utils.FloatCommonStart
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.sandbox.ui.activity.ModGameStartActivity
import com.torvenix.chongya.sandbox.ui.activity.ModStartActivity
import com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity
import com.torvenix.chongya.sandbox.utils.SpeedTimeReport
import com.torvenix.chongya.sandbox.vm.ModStartVM
import com.torvenix.chongya.sandbox.vm.SandboxReportVM
import com.torvenix.chongya.sandbox.vm.getAppDetailInfo
import constants.AppConstants
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import com.torvenix.chongya.sandboxtab.guestApk
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import callback.ResultCallback
import plugin.PluginManager
import unnamed.IntentStubs

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameStartTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        com.tencent.mmkv.MMKV.initialize(app)
        com.torvenix.chongya.basecommons.base.BaseApplication.baseApplication = app
        Backend.useStandIn()
        ModAloneUtils.getInstance().appInstallApk.clear()
    }

    private fun waitFor(path: String, count: Int = 1): List<com.google.gson.JsonObject> {
        // Requests arrive on other threads, so the main looper is spun until at least count
        // requests are recorded at the path. All of them are returned, including earlier ones,
        // which is why callers count from a value taken before.
        await("$count at $path") { BackendServer.received(path).size >= count }
        return BackendServer.received(path)
    }

    /** A guest game installed into the engine (an APK with just a manifest, by aapt2 link). */
    private fun installGuest(pkg: String) {
        // PluginManager gets attachBaseContext and then doOnCreate, in the order the Application
        // would call them, before VirtualCore is asked to add an app.
        PluginManager.attachBaseContext(app)
        PluginManager.doOnCreate(app)
        val apk = guestApk(tmp, pkg, "Guest", launcher = true)
        // The result LiveData is never observed; the later steps rely only on the package being in
        // the engine once the looper has run.
        VirtualCore.getInstance().addAppToVirtualBox(apk.path, true, MutableLiveData<PackageAppData>())
        idle()
    }

    /** Runs the loading page the way the system would and returns what it started. */
    private fun runGameStartPage(intent: Intent): Intent? {
        val controller = Robolectric.buildActivity(ModGameStartActivity::class.java, intent).setup()
        // The GIF is set asynchronously. Waiting for it ensures the page has reached its loading
        // state before two seconds of main-looper time are advanced for the page's delayed start.
        await("the loading GIF") { controller.get().binding!!.loadingIv.drawable is GifDrawable }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return shadowOf(controller.get()).nextStartedActivity
    }

    @Test
    fun aShortcutStartsTheGameThroughTheEngine() {
        installGuest("com.example.guest")
        val shortcut = Intent(app, SandboxExternalAdvActivity::class.java)
            .putExtra("modshortcut", true).putExtra("packageName", "com.example.guest")
            .putExtra("gameName", "Guest")
        // With the modshortcut extra, SandboxExternalAdvActivity finishes at once, forwards to
        // ModGameStartActivity and sets the isModshortcutType flag.
        val adv = Robolectric.buildActivity(SandboxExternalAdvActivity::class.java, shortcut).setup()
        assertTrue(adv.get().isFinishing)
        val page = shadowOf(adv.get()).nextStartedActivity
        assertEquals(ModGameStartActivity::class.java.name, page.component!!.className)
        assertTrue(KeyValueStore.decodeBoolean("isModshortcutType"))

        val stub = runGameStartPage(page)
        // A launch through the engine shows up as an activity whose class name starts with
        // IntentStubs.STUB_ACTIVITY, not as the guest's own activity.
        assertTrue(stub!!.component!!.className.startsWith(IntentStubs.STUB_ACTIVITY))
    }

    @Test
    fun theStartPageShowsTheGameKeepsItsSwitchesAndStartsItOnce() {
        val intent = Intent(app, ModStartActivity::class.java)
            .putExtra("appId", 101L).putExtra("packageName", "com.example.pixelracer")
        val controller = Robolectric.buildActivity(ModStartActivity::class.java, intent).setup()
        val page = controller.get()
        // The name comes from the detail request for appId 101 on another thread, so the test
        // waits for the text instead of reading it right after setup.
        await("the game's name") { !page.binding?.gameName?.text.isNullOrEmpty() }
        assertEquals("Pixel Racer", page.binding!!.gameName.text.toString())
        val ads = File(page.cacheDir, "ads/Ads.txt")
        await("the no-ads list") { ads.length() > 0 }
        // The cached no-ads list must have the same text as the file BackendServer serves from
        // stubs/server-data.
        assertEquals(File("stubs/server-data/web_files/Ads.txt").readText(), ads.readText())

        // The switch is flipped from whatever it showed, so the stored value is checked against a
        // state the page did not start with. The page keeps the keys <package>_start and
        // <package>_glserive in KeyValueStore.
        val google = !page.binding!!.googleServiceSwitch.isChecked
        page.binding!!.googleServiceSwitch.isChecked = google
        assertTrue(KeyValueStore.decodeBoolean("com.example.pixelracer_start"))
        assertEquals(google, KeyValueStore.decodeBoolean("com.example.pixelracer_glserive"))

        controller.newIntent(Intent(app, ModStartActivity::class.java)) // no game named: the page keeps its game
        page.binding!!.startGameTv.performClick()
        idle()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(ModGameStartActivity::class.java.name, started.component!!.className)
        assertEquals("com.example.pixelracer", started.getBundleExtra("bundle")!!.getString("packageName"))
        assertEquals(google, started.getBundleExtra("bundle")!!.getBoolean("googleService"))
        // A second nextStartedActivity of null shows that the click started the loading page only
        // once.
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun theLoadingPageLeftWithinASecondStartsNothing() {
        installGuest("com.example.guest")
        val bundle = Bundle().apply { putString(ModGameStartActivity.PACKAGENAME, "com.example.guest") }
        val controller = Robolectric.buildActivity(ModGameStartActivity::class.java, Intent().putExtra("bundle", bundle)).setup()
        // The page is destroyed before its delayed start fires, so even after two more seconds no
        // activity may have been started.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun aMissingNoAdsListAndAFailedDetailRequestGiveNull() {
        // ADS_URL is set directly after setUp's useStandIn and points at none.txt, a file the
        // server does not have, so fetchNoAdsData must post null.
        AppConstants.ADS_URL = BackendServer.start() + "web_files/none.txt"
        assertNull(ModStartVM().apply { fetchNoAdsData() }.noAdsData.await())

        Backend.useRefusedPort()
        var answered = false
        // answered becomes true only if the callback receives null, which the refused port should
        // produce.
        runBlocking { SandboxReportVM().getAppDetailInfo(mutableMapOf<String?, String?>("id" to "101"), ResultCallback { answered = it == null }) }
        assertTrue(answered)
    }

    @Test
    fun aLaunchWritesTheFlagFiles() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val start = FloatCommonStart.getInstance()
        start.setLifecycleScope(activity.lifecycleScope)
        // The four flags are passed after the app id, package and name. Below, speedHack.txt must
        // then hold 1 and googleNoAds.txt must hold 0.
        start.gameStart(activity, "101", "com.example.pixelracer", "Pixel Racer", true, true, false, false)
        assertEquals(ModGameStartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val speed = File(activity.cacheDir, "com.example.pixelracer/speedHack.txt")
        val ads = File(activity.cacheDir, "${activity.packageName}/googleNoAds.txt")
        // The files are written after gameStart returns, so the test waits until both are
        // non-empty before reading them.
        await("the flag files") { speed.length() > 0L && ads.length() > 0L }
        assertEquals("1", speed.readText().trim())
        assertEquals("0", ads.readText().trim())
    }

    @Test
    fun aUsageReportLandsAtTheServer() {
        KeyValueStore.encode("sh_appId", "101")
        KeyValueStore.encode("sh_package", "com.example.pixelracer")
        KeyValueStore.encode("sh_appName", "Pixel Racer")
        // Reports from earlier tests stay recorded on the server, so counting first lets waitFor
        // wait for exactly one more.
        val before = BackendServer.received("report/floatBall").size
        SpeedTimeReport().startTime()
        val report = waitFor("report/floatBall", before + 1).last()["body"].asJsonObject
        assertEquals(4, report["functionNo"].asInt)
        // The stored sh_appId string 101 must come back as the numeric appId of a functionNo 4
        // report.
        assertEquals(101L, report["appId"].asLong)
    }

    @Test
    fun usageReportsWithNoStoredAppIdLandWithoutOne() {
        // With an empty stored appId, the reports must carry no appId field at all. The package
        // com.example.noid keeps these reports apart from other tests' reports on the shared
        // server.
        KeyValueStore.encode("sh_appId", "")
        KeyValueStore.encode("sh_package", "com.example.noid")
        fun mine(path: String) = BackendServer.received(path).map { it["body"].asJsonObject }.filter { it["packageName"]?.asString == "com.example.noid" }
        SpeedTimeReport().startTime()
        SandboxReportVM.reportModUse(JSONObject().put("functionNo", 5))
        SandboxReportVM.reportModStartResult(true)
        // Two float-ball reports and exactly one usage log, with appType 1, are awaited from these
        // three calls.
        await("the reports") { mine("report/floatBall").size >= 2 && mine("report/usageLog").size == 1 }
        assertTrue(mine("report/floatBall").none { it.has("appId") })
        assertEquals(1, mine("report/usageLog").single()["appType"].asInt)
    }
}
