/*
 * Exercises ModAloneUtils' link to the companion app over Hermes. DownloadTestEnv.companion sets
 * up a companion with a given version code, and Companion32App records what it was asked to do.
 * setUp initialises MMKV and BaseApplication and clears the shared singleton state, so each test
 * starts unbound with no recorded installs. The tests cover a full round trip of calls, an absent
 * companion, a link that was dropped, and the storage-permission request. They also cover the
 * install-or-update offer driven by the server's version and the app's own callbacks served to the
 * companion.
 */
package com.torvenix.chongya.companion

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.fragment.app.FragmentActivity
import com.fennonor.ipc.service.MODMainBinderServiceUtils
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.backend.idle
import com.torvenix.chongya.basecommons.utils.GsonHelper
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.blackbox.utils.SandboxCommonHint
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import com.torvenix.chongya.sandbox.utils.ModTimerTask
import com.torvenix.downframework.DownloadTestEnv
import com.tvajggiuuvcvyzs.Companion32App
import joke.library.hermes.Hermes
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompanionLinkTest {
    private lateinit var app: Application
    /**
     * This is a getter, so each use reads the current ModAloneUtils singleton.
     */
    private val alone get() = ModAloneUtils.getInstance()
    private val game = "com.example.pixelracer"

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        com.tencent.mmkv.MMKV.initialize(app)
        com.torvenix.chongya.basecommons.base.BaseApplication.baseApplication = app
        // Companion32App and ModAloneUtils outlive a single test. Their state is reset here so
        // installs and bindings from earlier tests cannot leak in.
        Companion32App.reset()
        alone.modUtils = null
        alone.appInstallApk.clear()
    }

    /**
     * The result is null if the callback never fired, false if binding failed and true if it
     * succeeded. idle() runs the main looper so that a callback posted there has fired before
     * bound is read.
     */
    private fun connect(): Boolean? {
        var bound: Boolean? = null
        alone.start64OnePixelActivity(app) { bound = it }
        idle()
        return bound
    }

    @Test
    fun callsRoundTripToTheCompanionAndItCallsBack() {
        DownloadTestEnv.companion(app, 17648)
        assertEquals(true, connect())
        assertTrue(alone.isConnect())

        var added: Boolean? = null
        alone.addModApp(game, "", false) { added = it }
        assertEquals(false, added) // neither an APK nor an app on the phone
        // Registering the game with Robolectric's package manager makes the same addModApp call
        // answer true the second time.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = game; applicationInfo = ApplicationInfo().apply { packageName = game }
        })
        alone.addModApp(game, "", false) { added = it }
        assertEquals(true, added)
        assertTrue(Companion32App.apps.containsKey(game))
        assertTrue(alone.modInstallApkType(game))

        // StatusMap is cleared first, so a success status can only come from this start.
        ModTimerTask.StatusMap.remove(game)
        alone.start64ShaheDefaultActivity(app, "101", game, false, true, true, true)
        assertEquals(listOf(game), Companion32App.started)
        assertEquals("success", ModTimerTask.StatusMap[game])

        // killPkg is recorded per package, while kill32Process only adds to a count, so one call
        // of each gives the list [game] and the count 1.
        alone.killPkg(game, true)
        alone.kill32Process()
        assertEquals(listOf(game), Companion32App.killed)
        assertEquals(1, Companion32App.processKills)

        alone.installGms()
        assertTrue(Companion32App.gmsInstalled)
        // Deleting the game removes it from the companion's apps and also makes modInstallApkType
        // answer false.
        alone.delApp(game, app)
        assertFalse(Companion32App.apps.containsKey(game))
        assertFalse(alone.modInstallApkType(game))
    }

    @Test
    fun anAbsentCompanionReachesTheFailurePath() {
        // No companion was set up in this test, so binding answers false instead of never
        // answering.
        assertEquals(false, connect())
        assertFalse(alone.isConnect())
        assertFalse(alone.checkAppInstalled(app))
        assertFalse(alone.hasWRPermissions())
        var added: Boolean? = null
        alone.addModApp(game, "", false) { added = it }
        assertEquals(false, added)
    }

    @Test
    fun aLinkThatWentAwayAnswersWithDefaults() {
        DownloadTestEnv.companion(app, 17648)
        assertEquals(true, connect())
        // After Hermes.disconnect, calls fall back to defaults: isConnect is false and
        // kill32Process never reaches the companion, so processKills stays at 0.
        Hermes.disconnect(app)
        assertFalse(alone.isConnect())
        alone.kill32Process()
        assertEquals(0, Companion32App.processKills)
    }

    @Test
    fun theStoragePermissionIsAskedOfTheCompanionAndItsAnswerComesBack() {
        DownloadTestEnv.companion(app, 17648)
        connect()
        assertFalse(alone.hasWRPermissions())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        com.torvenix.chongya.basecommons.utils.ActivityStack.addActivity(activity)
        // With grantOnRequest off, the companion refuses: permissions stay missing and a dialog is
        // shown. Turning it on makes the same request grant them.
        Companion32App.grantOnRequest = false
        alone.start64OnePixelActivityPermissions(activity)
        assertFalse(alone.hasWRPermissions())
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog())

        Companion32App.grantOnRequest = true
        alone.start64OnePixelActivityPermissions(activity)
        assertTrue(alone.hasWRPermissions())
    }

    @Test
    fun theCompanionIsOfferedForInstallOrUpdateByItsVersion() {
        Backend.useStandIn()
        val info = runBlocking {
            SandboxRepo.checkSandboxVersion("1.0.0", 17647, 32, emptyMap<String, Any>()).single().content
        }
        // The server answers version code 17648 for a companion at 17647. That info is stored
        // under mod_64_download_info before startModGame is called.
        assertEquals(17648L, info!!.packageVersionCode)
        KeyValueStore.encode("mod_64_download_info", GsonHelper.toJson(info))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val hint = SandboxCommonHint.getInstance()
        val fm = activity.supportFragmentManager

        // absent: the download of the companion is offered
        assertFalse(hint.startModGame(activity, true, null, null, null))
        idle()
        assertNotNull(fm.findFragmentByTag("updateSandbox"))
        // The dialog fragment is removed with commitNow, so the next case's lookup by tag cannot
        // find this one.
        fm.beginTransaction().remove(fm.findFragmentByTag("updateSandbox")!!).commitNow()

        // older than the server's: the update is offered
        DownloadTestEnv.companion(app, 17647)
        // checkBMVirtualVersion is true when the installed companion, here 17647, is older than
        // the server's 17648, and false once it is at 17648.
        assertTrue(alone.checkBMVirtualVersion(activity))
        assertFalse(hint.startModGame(activity, true, null, null, null))
        idle()
        assertNotNull(fm.findFragmentByTag("updateSandbox"))
        fm.beginTransaction().remove(fm.findFragmentByTag("updateSandbox")!!).commitNow()

        // current: it connects, then the game may start
        DownloadTestEnv.companion(app, 17648)
        assertFalse(alone.checkBMVirtualVersion(activity))
        // With a current companion, the first startModGame call only starts connecting and returns
        // false. After the looper runs, no update dialog has appeared and the second call returns
        // true.
        assertFalse(hint.startModGame(activity, true, null, null, null))
        idle()
        assertNull(fm.findFragmentByTag("updateSandbox"))
        assertTrue(hint.startModGame(activity, true, null, null, null))
    }

    @Test
    fun theAppServesItsCallbacksToTheCompanion() {
        // Registers MODMainBinderServiceUtils in this process and binds to its own HermesService.
        // A call by class and method name then reaches modRemoteApkStart the same way a call from
        // the companion would.
        Hermes.init(app)
        Hermes.register(MODMainBinderServiceUtils::class.java)
        val endpoint = Hermes.bind(app, app.packageName, joke.library.hermes.HermesService::class.java)!!
        ModTimerTask.StatusMap.remove("com.example.x")
        endpoint.call("MODMainBinderServiceUtils", "modRemoteApkStart", arrayOf("com.example.x"))
        assertEquals("success", ModTimerTask.StatusMap["com.example.x"])
    }
}
