/*
 * Checks how the two VideoAutoplayPrefs switches react to the remote config fetched through
 * ReportVm. setUp installs the application in BaseApplication and initialises MMKV before any
 * KeyValueStore call, then calls Backend.useStandIn() so that getConfig gets an answer.
 * loadRemoteConfig blocks until that answer has been written, and each test compares the switches
 * before and after it.
 */
package com.torvenix.chongya.misc

import android.app.Application
import com.tencent.mmkv.MMKV
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.backend.await
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.vm.ReportVm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.video.VideoAutoplayPrefs

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoAutoplayPrefsTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        BaseApplication.baseApplication = app
        MMKV.initialize(app)
        Backend.useStandIn()
    }

    /**
     * Asks the stand-in for the remote config, as the splash does, and waits until it is applied
     * (the ad entry that comes with it is stored).
     */
    private fun loadRemoteConfig() {
        ReportVm().getConfig("video_play_function,ad_manufacturer")
        // getConfig returns before its reply is applied, so the condition is polled and the test
        // goes on only after the reply has been written.
        await("the remote config") { KeyValueStore.decodeString("mv_ad_manufacturer") == "none" }
    }

    @Test
    fun theRemoteConfigTurnsAutoplayOn() {
        // The switch is off before any config arrives, so the config alone turns on both switches.
        assertFalse(VideoAutoplayPrefs.getVideoAutoplaySwitch(app))
        loadRemoteConfig()
        assertTrue(VideoAutoplayPrefs.getVideoAutoplaySwitch(app))
        assertTrue(VideoAutoplayPrefs.getVideoWifiAutoplaySwitch(app))
    }

    @Test
    fun aUsersOwnChoiceIsKept() {
        // mv_user_is_set marks the values as the user's own. The config load below must then leave
        // both switches off, even though it does arrive, as the mv_ad_manufacturer check proves.
        KeyValueStore.encode("mv_user_is_set", true)
        VideoAutoplayPrefs.setVideoWifiAutoplaySwitch(app, false)
        loadRemoteConfig()
        assertEquals("none", KeyValueStore.decodeString("mv_ad_manufacturer"))
        assertFalse(VideoAutoplayPrefs.getVideoAutoplaySwitch(app))
        assertFalse(VideoAutoplayPrefs.getVideoWifiAutoplaySwitch(app))
    }
}
