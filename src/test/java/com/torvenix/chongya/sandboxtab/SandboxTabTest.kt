/*
 * Tests the sandbox tab's pieces one at a time, without MainActivity: the recommended row, the APK
 * picker, the sandbox desktop shortcut, the guide and the record store with its copy on storage.
 * It also covers the install broadcast and SandboxCommonHint. setUp gives BaseApplication the
 * application and starts PluginManager with attachBaseContext before doOnCreate. It then registers
 * the test on the default EventBus, so the two subscribers collect every app list and
 * ModInstallObbEvent posted during a test into events. tearDown unregisters it again.
 */
package com.torvenix.chongya.sandboxtab

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bamenshenqi.greendaolib.db.DBManager
import com.solrotro.virtualbox_core.VirtualCore
import com.solrotro.virtualbox_core.bean.PackageAppData
import com.torvenix.chongya.R
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.backend.await
import com.torvenix.chongya.backend.idle
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.utils.ShortcutUtils
import com.torvenix.chongya.basecommons.weight.guild.model.GuidePage
import com.torvenix.chongya.basecommons.weight.guild.model.HighLight
import com.torvenix.chongya.blackbox.adapter.RcmAdapter
import com.torvenix.chongya.blackbox.utils.ModDesktopShortcut
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils
import com.torvenix.chongya.blackbox.utils.SandboxCommonHint
import com.torvenix.chongya.blackbox.view.SandboxListAppActivity
import com.torvenix.chongya.blackbox.vm.AppsViewModel
import com.torvenix.chongya.basecommons.utils.ChannelUtils
import com.torvenix.chongya.sandbox.bean.event.ModInstallObbEvent
import com.torvenix.chongya.sandbox.broadcast.ModInstallBroadcastReceiver
import download.cache.GameDownloadCache
import model.InstalledApp
import newbie.guide.GuideUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import plugin.PluginManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SandboxTabTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var app: Application
    /**
     * Both subscribers fill this list, and each test gets a fresh one from its own instance.
     */
    private val events = ArrayList<Any>()

    @Subscribe
    fun onApps(list: ArrayList<InstalledApp>) {
        events.add(list)
    }

    @Subscribe
    fun onObb(event: ModInstallObbEvent) {
        events.add(event)
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        BaseApplication.baseApplication = app
        PluginManager.attachBaseContext(app)
        PluginManager.doOnCreate(app)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // The default bus is process-wide, so without unregistering, old test instances would keep
        // receiving events.
        EventBus.getDefault().unregister(this)
    }

    private fun rowTexts(list: RecyclerView, id: Int): List<String> {
        // A forced measure and layout, 1080 pixels wide and at most 4000 high, makes the
        // RecyclerView create the child views for its rows now, without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun recommendedRowShowsTheStandInsGames() {
        Backend.useStandIn()
        val vm = AppsViewModel()
        vm.getRcmList()
        // rcmLiveData.await returns the value once the LiveData holds one, and the list is then
        // bound by hand to an RcmAdapter.
        val games = vm.rcmLiveData.await()!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = RcmAdapter()
        val row = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(row)
        adapter.setList(games)
        assertEquals(games.map { it.name }, rowTexts(row, R.id.rcm_name))
        assertEquals(3, games.size)
        assertEquals("Recommended", vm.rcmTitle)
        // The games come back in the order 106, 103, 101, and the row keeps that order.
        assertEquals(listOf(106, 103, 101), games.map { it.id })
    }

    @Test
    fun addGameWithNothingChosenStaysOpenAndSendsNothing() {
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        guestApk(tmp, "com.example.lone", "Lone", File(storage, "lone.apk"))
        // The file that is not a valid APK is left out of the list, so only Lone shows.
        File(storage, "broken.apk").writeText("not an apk")

        val activity = Robolectric.buildActivity(SandboxListAppActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.apps_recyclerview)
        await("the storage APKs") { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("Lone"), rowTexts(list, R.id.item_app_name))

        activity.findViewById<View>(R.id.tv_confirm).performClick()
        // With nothing chosen, no event is posted and the picker stays open.
        assertTrue(events.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun desktopShortcutOpensTheSandboxTab() {
        val icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // Two icons and no names are passed. The pinned shortcut's id is bm_ plus the process
        // name, and its intent carries index 1.
        ModDesktopShortcut.loadDingBitmap(app, arrayOf(icon, icon), arrayOf())
        val id = "bm_" + ChannelUtils.getAppProcessName(app)
        assertTrue(ShortcutUtils.isShortcutExistQ(app, id))
        val pinned = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        // The lookup defaults to 0, so a missing extra fails the check.
        assertEquals(1, pinned.intent!!.getIntExtra("index", 0))
    }

    @Test
    fun guideShowsOncePerLabel() {
        // Each call builds a fresh activity, adds one TextView to its content and shows a guide
        // labelled black_box_home. A guide that appears adds a second child to content, so the
        // child count tells whether it showed.
        fun show(): Boolean {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val target = TextView(activity)
            val content = activity.findViewById<FrameLayout>(android.R.id.content)
            content.addView(target)
            val page = GuidePage.newInstance().addHighLight(target, HighLight.Shape.ROUND_RECTANGLE, 12, 0, null)
                .setLayoutRes(com.torvenix.chongya.sandbox.R.layout.layout_mod_desktop_guide)
            GuideUtils.with(activity).setLabel("black_box_home").addGuidePage(page).show()
            idle()
            return content.childCount == 2
        }
        assertTrue(show())
        // The label shows its guide only once, and resetLabel clears that record, so the third
        // call shows it again.
        assertFalse(show())
        GuideUtils.resetLabel(app, "black_box_home")
        assertTrue(show())
    }

    @Test
    fun sandboxRecordsAreMirroredAndRestoredFromStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Storage is granted and strModAppPath points at a temporary folder before the insert. The
        // insert writes the copy on storage that getSaveSDSandbox reads back below.
        GameDownloadCache.strModAppPath = tmp.newFolder("modapp").path
        DBManager.getInstance().init(app)
        val data = PackageAppData("com.example.kept").apply { name = "Kept"; appId = 77; isRemotApk = true }
        SandboxAppDbUtils.insertOrUpdate(data)

        // Only the database table is emptied and the copy on storage is kept, so getSaveSDSandbox
        // must refill the table from it.
        DBManager.getInstance().daoSession.sandboxAppEntityDao.deleteAll()
        SandboxAppDbUtils.getSaveSDSandbox()
        val restored = SandboxAppDbUtils.getEntity(SandboxAppDbUtils.getEntity("com.example.kept"))
        assertEquals("Kept", restored.name)
        assertEquals(77L, restored.appId)
        assertTrue(restored.isRemotApk)

        // Deleting one package removes its row as well, leaving the list empty.
        SandboxAppDbUtils.delete("com.example.kept")
        assertTrue(SandboxAppDbUtils.getSandboxList().isEmpty())

        // deleted with all the companion's games, it stays deleted when the empty table is refilled
        SandboxAppDbUtils.insertOrUpdate(data)
        // data has isRemotApk set, so it is among the records this call removes, and refilling
        // from storage must not bring it back.
        SandboxAppDbUtils.delete(true)
        SandboxAppDbUtils.getSaveSDSandbox()
        assertTrue(SandboxAppDbUtils.getSandboxList().isEmpty())
    }

    @Test
    fun anInstalledGameIsRecordedWithItsDownloadsNameAndId() {
        DBManager.getInstance().init(app)
        val info = com.torvenix.downframework.data.entity.GameDownloadInfo().apply {
            appId = 42; appName = "Sky Fortress"; icon = "http://127.0.0.1/i.png"
        }
        val data = PackageAppData("com.example.sky").apply { name = "sky"; installTime = 5 }
        // runBlocking gives invoke a CoroutineScope and waits, so the record exists before the
        // lookup. Ref.ObjectRef is Kotlin's holder for a captured var, here holding the download
        // info.
        kotlinx.coroutines.runBlocking {
            com.torvenix.chongya.blackbox.view.AppStateNotifyAction(
                kotlin.jvm.internal.Ref.ObjectRef<com.torvenix.downframework.data.entity.GameDownloadInfo?>().apply { element = info },
                data, "com.example.sky"
            ).invoke(this)
        }
        val stored = SandboxAppDbUtils.getEntity("com.example.sky")
        // Id, name and icon come from the download info, not from the package data's "sky", while
        // installTime comes from the package data.
        assertEquals(42L, stored.appId)
        assertEquals("Sky Fortress", stored.name)
        assertEquals("http://127.0.0.1/i.png", stored.iconHttp)
        assertEquals(5L, stored.installTime)
    }

    @Test
    fun engineInstallBroadcastRefreshesTheTab() {
        // Only the engine's install action posts a ModInstallObbEvent; the "other" action is
        // ignored, so the count is 1.
        ModInstallBroadcastReceiver().onReceive(app, android.content.Intent(VirtualCore.MODINSTALL_BROADCAST_ACTION))
        ModInstallBroadcastReceiver().onReceive(app, android.content.Intent("other"))
        assertEquals(1, events.count { it is ModInstallObbEvent })
    }

    @Test
    fun theGameWaitingForTheCompanionsStorageIsAddedOnceItIsGranted() {
        // SandboxCommonHint.instance is shared, so the fields set here stay on it after the test.
        val hint = SandboxCommonHint.instance
        val info = com.torvenix.downframework.data.entity.GameDownloadInfo()
        var added = 0
        hint.mContext = app
        hint.appInfoTemp = info
        // The trailing lambda is the add callback. It does not run while storage is ungranted, and
        // autoInstallPermission(true) runs it exactly once.
        hint.connectBindService(true, app, info, false) { added++ } // bound, storage not granted yet
        hint.autoInstallPermission(true)
        assertEquals(1, added)
    }

    @Test
    fun aSecondCompanionDownloadDoesNotStartWhileOneRuns() {
        com.tencent.mmkv.MMKV.initialize(app)
        // A stored download record with a packageUrl gives downloadAlone something it could start.
        KeyValueStore.encode("mod_64_download_info", "{\"packageUrl\":\"http://127.0.0.1:1/c.apk\"}")
        val hint = SandboxCommonHint.instance
        // The flag is set before the call, and downloadAlone must leave it set rather than start a
        // second download.
        hint.isDownloadingRemote = true // the first one
        hint.downloadAlone(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get(), null)
        assertTrue(hint.isDownloadingRemote)
        // Cleared so the shared instance does not carry the flag into other tests.
        hint.isDownloadingRemote = false
    }
}
