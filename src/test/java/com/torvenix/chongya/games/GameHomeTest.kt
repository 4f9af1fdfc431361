package com.torvenix.chongya.games

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.install.DownloadLauncher
import com.torvenix.bamenshenqi.mvp.ui.activity.download.DownloadManagerActivity
import com.torvenix.chongya.R
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.mvp.ui.activity.MainActivity
import com.torvenix.chongya.mvp.ui.activity.appdetails.AppDetailsActivity
import com.torvenix.chongya.mvp.ui.fragment.GameHomeFragment
import com.torvenix.downframework.DownloadTestEnv
import download.cache.GameDownloadCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's game feed: a game in a row opens its details, and its button downloads it. */
@RunWith(RobolectricTestRunner::class)
class GameHomeTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.useStandIn()
        }
    }

    /** The first card of the feed's first game row, once its rows are laid out. */
    private fun firstGameCard(feed: RecyclerView): View? {
        // Layout is repeated on every call because rows arrive asynchronously. 20000 px is tall
        // enough that every row becomes a child.
        feed.measure(0, 0); feed.layout(0, 0, 1080, 20000)
        // Only game rows contain rv_row, which skips the banner and other rows.
        val row = (0 until feed.childCount).mapNotNull { feed.getChildAt(it).findViewById<RecyclerView>(R.id.rv_row) }.firstOrNull()
        return row?.getChildAt(0)
    }

    @Test
    fun aFeedGameOpensItsDetailsAndItsButtonDownloadsItIntoTheDownloadManager() {
        DownloadTestEnv.start()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("isLoadData", true)).setup().visible().get()
        val feed = main.supportFragmentManager.fragments.filterIsInstance<GameHomeFragment>().single().baseBinding!!.recycler
        var card: View? = null
        DownloadTestEnv.await("the feed's rows") { firstGameCard(feed)?.also { card = it } != null }
        assertEquals("Pixel Racer", card!!.findViewById<TextView>(R.id.item_name).text.toString())

        card!!.findViewById<View>(R.id.view_occupy).performClick()
        val details = shadowOf(main).nextStartedActivity
        assertEquals(AppDetailsActivity::class.java.name, details.component!!.className)
        // The feed passes the app id as a String extra.
        assertEquals("101", details.getStringExtra("appId"))

        card!!.findViewById<View>(R.id.btn_app_down).performClick()
        DownloadTestEnv.await("the download") { GameDownloadCache.getAppInfoById(101)?.state == 5 }
        // The download icon on the main screen opens the download manager, whose intent is then
        // built by hand.
        main.binding!!.ivDownload.performClick()
        val manager = Robolectric.buildActivity(DownloadManagerActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        DownloadTestEnv.idle()
        val list = manager.findViewById<RecyclerView>(R.id.recycler_view)
        // Not every child of the list has a title view, so children without one are dropped.
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.item_download_list_title)?.text?.toString() }
        assertEquals(listOf("Pixel Racer"), titles)
    }

    @Test
    fun leavingTheMainScreenLetsTheIdleDownloadServiceGoAndTheNextDownloadBringsItBack() {
        val app = DownloadTestEnv.start()
        val first = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("isLoadData", true)).setup()
        val racer = DownloadTestEnv.game(101)
        DownloadLauncher.startDownload(first.get(), racer, false)
        DownloadTestEnv.await("the first download") { racer.state == 5 }
        // A copy of the connections bound after the first download, taken before MainActivity is
        // torn down.
        val bound = shadowOf(app).boundServiceConnections.toList()
        first.pause().stop().destroy()
        DownloadTestEnv.idle()
        // These are the connections bound before the teardown and gone after it. Exactly one must
        // be let go, and it must show up as unbound.
        val letGo = bound - shadowOf(app).boundServiceConnections.toSet()
        assertEquals(1, letGo.size)
        assertTrue(letGo.single() in shadowOf(app).unboundServiceConnections)

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("isLoadData", true)).setup().get()
        val kingdom = DownloadTestEnv.game(102)
        DownloadLauncher.startDownload(main, kingdom, false)
        DownloadTestEnv.await("the next download") { kingdom.state == 5 }
        // The same connection object is bound again, not a new one.
        assertTrue(letGo.single() in shadowOf(app).boundServiceConnections)
    }
}
