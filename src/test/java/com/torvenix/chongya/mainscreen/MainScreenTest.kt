/*
 * Exercises the main screen's version check, search page, forced-update dialog and download-URL
 * refresh service under Robolectric, each test building its own view model, activity or service.
 * setUp runs before every test: it points BaseApplication at the Robolectric application,
 * initialises MMKV and switches Backend to the server that Backend.useStandIn sets up, keeping its
 * base URL in base. The version-check test builds its expected download URL from that base. The
 * search test stores history and a data id before it builds the activity.
 */
package com.torvenix.chongya.mainscreen

import com.torvenix.chongya.backend.await
import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.tencent.mmkv.MMKV
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.bean.UpdateVersion
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.SpUtils
import com.torvenix.chongya.mvp.ui.activity.SearchActivity
import com.torvenix.chongya.service.UpdateDownloadUrlService
import com.torvenix.downframework.DownloadTestEnv
import com.torvenix.chongya.basecommons.view.fragment.UpdateInfoDialogFragment
import com.torvenix.chongya.vm.MainVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The main screen's update check, search and forced update, through their view models and views. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainScreenTest {

    /**
     * Base URL returned by Backend.useStandIn. Paths such as "apk/..." are appended straight onto
     * it, so it ends in a slash.
     */
    private lateinit var base: String

    @Before
    fun setUp() {
        BaseApplication.baseApplication = RuntimeEnvironment.getApplication()
        // MMKV must be initialised before any test writes a key-value pair, since MMKV rejects use
        // before initialize.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        base = Backend.useStandIn()
    }

    @Test
    fun updateCheckFindsOnlyANewerVersion() {
        val app = RuntimeEnvironment.getApplication()
        val older = MainVM()
        // Installed version 1 against a server that offers version 2, so the check returns version
        // 2 with its APK path under base.
        older.checkAppVersion(app.packageName, 1, CommonParams.getPublicParamsString(app))
        // checkVer is filled by an asynchronous request, so the test waits for it; the !! fails
        // the test if no result arrives.
        val found = older.checkVer.await()!!
        assertEquals(2, found.content!!.versionCode)
        assertEquals("${base}apk/${app.packageName}-2.apk", found.content!!.downloadUrl)

        val current = MainVM()
        // With version 2 installed the request still succeeds, but content is null: an equal
        // version is not offered as an update.
        current.checkAppVersion(app.packageName, 2, CommonParams.getPublicParamsString(app))
        val none = current.checkVer.await()!!
        assertEquals(true, none.isRequestSuccess)
        assertNull(none.content)
    }

    @Test
    fun searchShowsTheHistoryAndGamesFromTheStandIn() {
        // Two comma-separated entries, which the page must show as exactly two children of
        // flowHistory.
        SpUtils.putString("search_history", "racing,puzzle")
        // Stored before the activity is built, because setup() runs onCreate and the page reads
        // stored values there.
        KeyValueStore.encode("mv_app_details_dataid", 4)
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val games = activity.binding!!.linearAppInfo
        // The game list fills asynchronously, so the test polls until it has children before
        // asserting on it.
        await("the search's games") { games.childCount > 0 }
        assertEquals(2, activity.binding!!.flowHistory.childCount)
        assertEquals(true, games.childCount > 0)
    }

    @Test
    fun aForcedUpdateDialogCannotBeCancelled() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The dialog treats this version info as a forced update, as the isCancelable check below
        // shows.
        val forced = UpdateInfoDialogFragment.newInstance(UpdateVersion.VersionInfo("1.1", 2, "notes", "u", 1))
        forced.show(activity.supportFragmentManager, "update")
        // show() commits its fragment transaction asynchronously; idling the main looper runs it
        // so binding and isCancelable are set.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(forced.isCancelable)
        assertEquals("notes", forced.binding!!.tvFragmentUpdateUpdateInfo.text.toString())
    }

    @Test
    fun theUrlRefreshStopsWithNoDownloads() {
        DownloadTestEnv.start()
        // Delivers one start with flags 0 and start id 1. With DownloadTestEnv started and nothing
        // to download, the service must stop itself.
        val service = Robolectric.buildService(UpdateDownloadUrlService::class.java).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
