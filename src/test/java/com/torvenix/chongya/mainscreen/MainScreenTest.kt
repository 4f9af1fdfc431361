package com.torvenix.chongya.mainscreen

import com.torvenix.chongya.backend.await
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.bean.UpdateVersion
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.SpUtils
import com.torvenix.chongya.mvp.ui.activity.SearchActivity
import com.torvenix.chongya.basecommons.view.fragment.UpdateInfoDialogFragment
import com.torvenix.chongya.sandbox.bean.ModMorePopBean
import com.torvenix.chongya.sandbox.utils.PopWindowShowUtils
import com.torvenix.chongya.vm.MainVM
import com.torvenix.chongya.vm.ReportVm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The splash's remote config and the main screen's settings menu, through their view models and views. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainScreenTest {

    private lateinit var base: String

    @Before
    fun setUp() {
        BaseApplication.baseApplication = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        base = Backend.useStandIn()
    }

    @Test
    fun splashStoresTheRemoteConfig() {
        val app = RuntimeEnvironment.getApplication()
        ReportVm().getConfig(app.getString(com.torvenix.chongya.basecommons.R.string.common_config))
        val end = System.currentTimeMillis() + 10_000
        while (KeyValueStore.decodeString("app_gg_64").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("${base}apk/com.knm.vxzhkqzqfofqhv-17647.apk", KeyValueStore.decodeString("app_gg_64"))
        assertEquals(4, KeyValueStore.decodeInt("mv_app_details_dataid"))
    }

    @Test
    fun updateCheckFindsOnlyANewerVersion() {
        val app = RuntimeEnvironment.getApplication()
        val older = MainVM()
        older.checkAppVersion(app.packageName, 1, CommonParams.getPublicParamsString(app))
        val found = older.checkVer.await()!!
        assertEquals(2, found.content!!.versionCode)
        assertEquals("${base}apk/${app.packageName}-2.apk", found.content!!.downloadUrl)

        val current = MainVM()
        current.checkAppVersion(app.packageName, 2, CommonParams.getPublicParamsString(app))
        val none = current.checkVer.await()!!
        assertEquals(true, none.isRequestSuccess)
        assertNull(none.content)
    }

    @Test
    fun shareLinkComesFromTheStandIn() {
        val vm = MainVM()
        vm.getShareContent()
        assertEquals("${base}share/box", vm.shareInfo.await()!!.linkUrl)
    }

    @Test
    fun settingsMenuReportsTheTappedEntry() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val anchor = TextView(activity).also { activity.setContentView(it) }
        val list = (0 until 8).map { ModMorePopBean(0, "entry $it", it == 1) }
        var tapped = -1
        PopWindowShowUtils.showPopWindow(anchor, activity, list) { tapped = it }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val rv = popup.contentView.findViewById<RecyclerView>(com.torvenix.chongya.sandbox.R.id.popup_recyclerview)
        rv.measure(0, 0); rv.layout(0, 0, 400, 2000)
        assertEquals(8, rv.adapter!!.itemCount)
        rv.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        assertEquals(6, tapped)
        assertFalse(popup.isShowing)
    }

    @Test
    fun searchShowsTheHistoryAndGamesFromTheStandIn() {
        SpUtils.putString("search_history", "racing,puzzle")
        KeyValueStore.encode("mv_app_details_dataid", 4)
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val games = activity.binding!!.linearAppInfo
        val end = System.currentTimeMillis() + 10_000
        while (games.childCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(2, activity.binding!!.flowHistory.childCount)
        assertEquals(true, games.childCount > 0)
    }

    @Test
    fun aForcedUpdateDialogCannotBeCancelled() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val forced = UpdateInfoDialogFragment.newInstance(UpdateVersion.VersionInfo("1.1", 2, "notes", "u", 1))
        forced.show(activity.supportFragmentManager, "update")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(forced.isCancelable)
        assertEquals("notes", forced.binding!!.tvFragmentUpdateUpdateInfo.text.toString())
    }
}
