package com.torvenix.chongya.games

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.backend.await
import com.torvenix.chongya.backend.idle
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.download.bean.AppListInfo
import com.torvenix.chongya.forum.utils.ForumLoader
import com.torvenix.chongya.forum.view.EmptyCallback
import com.torvenix.chongya.forum.view.ErrorCallback
import com.torvenix.chongya.mvp.ui.activity.BaseGameListActivity
import com.torvenix.chongya.mvp.ui.activity.CommonGameCategoryActivity
import com.torvenix.chongya.mvp.ui.activity.GameMoreActivity
import com.torvenix.chongya.mvp.ui.activity.appdetails.HistoryVersionsActivity
import com.kingja.loadsir.core.LoadService
import com.torvenix.downframework.DownloadTestEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The "more", category and history-version lists, served by the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameListsTest {

    private lateinit var app: Application
    /**
     * Empty unless a test adds to it. The sandbox reads this live map, so entries added before a
     * screen opens are seen by it.
     */
    private val modApps = HashMap<String, PackageInfo>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        BaseApplication.baseApplication = app
        Backend.useStandIn()
        ForumLoader.initLoad()
        // a sandbox holding just the apps of modApps
        DownloadTestEnv.sandbox(apps = modApps)
    }

    /**
     * The idle after the poll lets the adapter and page changes that followed the answer run out.
     */
    private fun waitFor(done: () -> Boolean) {
        await("the list's answer", done)
        idle()
    }

    /**
     * extras runs as an extension on the new Intent, so callers just write putExtra.
     */
    private fun <A : BaseGameListActivity> open(cls: Class<A>, extras: Intent.() -> Unit): A =
        Robolectric.buildActivity(cls, Intent(app, cls).apply(extras)).setup().get()

    @Suppress("UNCHECKED_CAST")
    private fun BaseGameListActivity.shown(): BaseQuickAdapter<AppInfoEntity, *> =
        binding!!.recyclerView.adapter as BaseQuickAdapter<AppInfoEntity, *>

    /**
     * loadService is private in BaseGameListActivity, so it is read by reflection to see which
     * page (empty, error or content) is showing.
     */
    private fun BaseGameListActivity.loadService(): LoadService<*> =
        BaseGameListActivity::class.java.getDeclaredField("loadService").let { it.isAccessible = true; it.get(this) as LoadService<*> }

    @Test
    fun moreListShowsADataSetAndPagesToItsEnd() {
        val activity = open(GameMoreActivity::class.java) {
            putExtra("dataId", 2); putExtra("title", "New update")
        }
        waitFor { activity.shown().data.isNotEmpty() }
        // Data set 2 comes back in this order, and the screen keeps it unchanged.
        assertEquals(listOf(106, 103, 101), activity.shown().data.map { it.id })
        assertEquals("New update", activity.binding!!.tvTitle.text.toString())
        // 3 of a page of 10: the list ends there
        assertEquals(LoadMoreStatus.End, activity.shown().loadMoreModule.loadMoreStatus)
    }

    @Test
    fun detailRecommendationsListTheGamesOfTheSameCategory() {
        val activity = open(GameMoreActivity::class.java) {
            putExtra("appId", 101); putExtra("game_detail_recommend", true)
        }
        waitFor { activity.shown().data.isNotEmpty() }
        // The recommendations for a game never include that game itself.
        assertTrue(activity.shown().data.none { it.id == 101 })
    }

    @Test
    fun categoryListShowsTheGamesOfATag() {
        val activity = open(CommonGameCategoryActivity::class.java) {
            putExtra("tagId", 2); putExtra("flag", 0)
        }
        waitFor { activity.shown().data.isNotEmpty() }
        assertTrue(activity.shown().data.map { it.id }.contains(101))
    }

    @Test
    fun anEmptyCategoryShowsTheEmptyPage() {
        val activity = open(CommonGameCategoryActivity::class.java) {
            putExtra("tagId", 999); putExtra("flag", 1)
        }
        // Tag 999 has no games, so the list shows its empty page.
        waitFor { activity.loadService().currentCallback == EmptyCallback::class.java }
        assertEquals(EmptyCallback::class.java, activity.loadService().currentCallback)
    }

    @Test
    fun aFailedRequestShowsTheErrorPage() {
        // From here on, requests go to a port that refuses them, so the list fails.
        Backend.useRefusedPort()
        val activity = open(GameMoreActivity::class.java) { putExtra("dataId", 1) }
        waitFor { activity.loadService().currentCallback == ErrorCallback::class.java }
        assertEquals(ErrorCallback::class.java, activity.loadService().currentCallback)
    }

    /**
     * Opens the history list for an app and version code and waits for rows. It then lays the list
     * out so each row has a view holder to click.
     */
    private fun historyOf(appId: Int, versionCode: String): Pair<HistoryVersionsActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(
            HistoryVersionsActivity::class.java,
            Intent(app, HistoryVersionsActivity::class.java).putExtra("appId", appId).putExtra("versionCode", versionCode)
        ).setup().get()
        val list = activity.binding!!.recyclerView
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return activity to list
    }

    @Test
    fun historyVersionsListTheOlderVersions() {
        val (_, list) = historyOf(101, "120")
        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as BaseQuickAdapter<AppListInfo, *>).data
        // The history of version code 120 lists the older versions, newest first.
        assertEquals(listOf("1.1.0", "1.0.0"), rows.map { it.version })
    }

    @Test
    fun anOlderVersionThanTheOneInTheSandboxAsksFirst() {
        // Granted up front, so the permission check is not what the click runs into.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The sandbox now holds 1.2.0, which is newer than the 1.1.0 history row clicked below, so
        // the screen asks before going on.
        modApps["com.example.pixelracer"] = PackageInfo().apply { packageName = "com.example.pixelracer"; versionName = "1.2.0" }
        val (_, list) = historyOf(101, "120")
        list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(com.torvenix.chongya.R.id.btn_app_down).performClick()
        idle()
        val texts = mutableListOf<String>()
        // Walks the whole view tree of the dialog and collects every TextView's text.
        fun collect(v: View) {
            if (v is TextView) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(ShadowDialog.getLatestDialog().window!!.decorView)
        // On failure the message shows every text that was found in the dialog.
        assertTrue(texts.toString(), texts.contains(app.getString(com.torvenix.chongya.R.string.history_version_play_tip)))
    }
}
