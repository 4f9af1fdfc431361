package com.torvenix.chongya.games

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.torvenix.chongya.basecommons.utils.PageJumpUtils
import com.torvenix.chongya.basecommons.utils.SpUtils
import com.torvenix.chongya.download.bean.AppListInfo
import com.torvenix.chongya.forum.utils.ForumLoader
import com.torvenix.chongya.R
import com.torvenix.chongya.mvp.ui.activity.CommonGameCategoryActivity
import com.torvenix.chongya.mvp.ui.activity.appdetails.AppDetailsActivity
import com.torvenix.chongya.mvp.ui.adapter.HistoryVersionsAdapter
import com.torvenix.downframework.DownloadTestEnv
import com.torvenix.mediaplayer.dkplayer.BmVideoView
import com.torvenix.downframework.data.entity.GameDownloadInfo
import constants.AppConstants
import download.cache.GameDownloadCache
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import xyz.doikki.videoplayer.player.BaseVideoView

/** A game's details, opened through the app's deep link, from the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDetailsTest {

    /**
     * Set in setUp for each test, and read later for the cache directory.
     */
    private lateinit var app: Application
    /**
     * Filled by the sandbox hook with each game installed into the sandbox. It stays empty until
     * the second mod click.
     */
    private val sandboxed = ArrayList<GameDownloadInfo>()

    @Before
    fun setUp() {
        app = DownloadTestEnv.start()
        // Needed because @Config swaps in a plain Application that does not set up MMKV.
        MMKV.initialize(app)
        DownloadTestEnv.sandbox(sandboxed)
        ForumLoader.initLoad()
    }

    private fun openDetails(appId: Int): AppDetailsActivity {
        // A bare activity, used only as the place the deep link starts from.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        PageJumpUtils.jumpToPage(from, "bm://app.details?appId=$appId", null)
        val details = Robolectric.buildActivity(AppDetailsActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val b = details.binding!!
        // The title, recommendations and history list load separately. All three are awaited so
        // tests never read a half-filled screen.
        DownloadTestEnv.await("the details") {
            b.tvTitle.text.isNotEmpty() && b.rvRecommend.adapter!!.itemCount > 0 && b.appHeadInfo.rvHistoryVersion.adapter!!.itemCount > 0
        }
        return details
    }

    /**
     * Every child of the row must be a TextView, or the cast fails.
     */
    private fun LinearLayoutCompat.labels() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    @Test
    fun aDeepLinkOpensTheGameWithItsMediaLabelsHistoryListsAndShareLink() {
        val details = openDetails(101)
        val b = details.binding!!
        assertEquals("Pixel Racer", b.tvTitle.text.toString())
        assertEquals("v1.2.0", b.appHeadInfo.tvAppVersion.text.toString())
        assertEquals(2, b.appHeadInfo.llGameVideoAndImg.childCount)
        assertEquals(listOf("Racing"), b.appHeadInfo.llCategory.labels())
        assertEquals(listOf("Unlimited nitro", "All cars"), b.appHeadInfo.llModInfo.labels())
        assertEquals(2, b.appHeadInfo.rvHistoryVersion.adapter!!.itemCount)
        // second play is supported and nothing is installed: "install locally" beside the mod button
        assertEquals(View.VISIBLE, b.tvInstallLocally.visibility)
        assertEquals(View.GONE, b.appDetailLocalityDown.visibility)
        assertEquals(View.VISIBLE, b.appDetailModDown.visibility)

        // The second mod label opens the category list with that label's tag id 22 and flag
        // COMMON_TWO.
        b.appHeadInfo.llModInfo.getChildAt(1).performClick()
        val category = shadowOf(details).nextStartedActivity
        assertEquals(CommonGameCategoryActivity::class.java.name, category.component!!.className)
        assertEquals(22, category.getIntExtra("tagId", 0))
        assertEquals(AppConstants.COMMON_TWO, category.getIntExtra("flag", -1))

        // The click is repeated inside the poll because the share may start nothing until its link
        // has loaded. peek leaves the intent queued for the next line.
        DownloadTestEnv.await("the share link") { b.ivShare.performClick(); shadowOf(details).peekNextStartedActivity() != null }
        @Suppress("DEPRECATION")
        val shared = shadowOf(details).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(System.getProperty("chongya.baseUrl") + "share/app/101", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aVideoLeadsTheMediaStripAndTheScreenshotsKeepTheirOwnIndex() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val strip = openDetails(106).binding!!.appHeadInfo.llGameVideoAndImg
        assertEquals(2, strip.childCount)
        assertTrue(strip.getChildAt(0).findViewById<View>(R.id.dk_player) is BmVideoView)
        // The first screenshot is tagged 0 even though the video fills slot 0 of the strip.
        assertEquals(0, strip.getChildAt(1).tag)

        // the first play fetches a copy of the stand-in's video, the second plays that copy
        val url = BaseVideoView::class.java.getDeclaredField("mUrl").apply { isAccessible = true }
        fun played(strip: ViewGroup) = url.get(strip.getChildAt(0).findViewById<View>(R.id.dk_player)) as String
        assertEquals(System.getProperty("chongya.baseUrl") + "videos/iron_arena.mp4", played(strip))
        val cache = File(app.cacheDir, "video-cache")
        // A finished copy is a file not ending in .download, so a partly written file does not
        // count.
        DownloadTestEnv.await("the video's copy") { cache.list()?.any { !it.endsWith(".download") } == true }
        // Opening the same game again must play the local copy by file: URL.
        assertTrue(played(openDetails(106).binding!!.appHeadInfo.llGameVideoAndImg).startsWith("file:"))
    }

    @Test
    fun theModButtonDownloadsTheGameThenInstallsItIntoTheSandbox() {
        val b = openDetails(101).binding!!
        b.appDetailModDown.performClick()
        // State 5 is what the cache holds once the download has finished.
        DownloadTestEnv.await("the download") { GameDownloadCache.getAppInfoById(101)?.state == 5 }
        assertTrue(File(GameDownloadCache.getAppInfoById(101)!!.apkSavedPath).length() > 0)
        // A second click within that window would be ignored.
        Thread.sleep(600) // past the button's repeat-click guard
        b.appDetailModDown.performClick()
        // The second click now installs the downloaded file, which the sandbox hook adds to
        // sandboxed.
        DownloadTestEnv.await("the sandbox install") { sandboxed.isNotEmpty() }
        assertEquals("com.example.pixelracer", sandboxed[0].appPackageName)
        assertEquals("1", sandboxed[0].sign)
    }

    @Test
    fun anInstalledHistoryVersionIsRemembered() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = HistoryVersionsAdapter(R.layout.item_history_versions)
        adapter.setList(listOf(AppListInfo().apply { id = 7; appId = 101; packageName = "com.example.pixelracer"; downloadUrl = "u"; version = "1.1" }))
        // Measuring and laying out the list binds its row, so updateProgress has a bound holder to
        // update.
        RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter; measure(0, 0); layout(0, 0, 1080, 2000) }
        // For history row 7 and app 70000, the adapter stores the app id under "7history" and the
        // version under "70000versionName".
        adapter.updateProgress(GameDownloadInfo().apply { appId = 70000; historyId = 7; appStatus = 2; state = 5; version = "1.1" })
        assertEquals(70000L, SpUtils.getLong("7history"))
        assertEquals("1.1", SpUtils.getString("70000versionName"))
    }
}
