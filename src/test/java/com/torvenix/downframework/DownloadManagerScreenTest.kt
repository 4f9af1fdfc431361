/*
 * Robolectric tests of the download manager screen, each starting from DownloadTestEnv.start().
 * The first test puts one game through DownloadLauncher and puts a second straight into
 * GameDownloadCache. It then drives the list rows by the text they show to pause, resume and
 * delete, checking the live GameDownloadInfo and its stored database row at each step. The second
 * test marks a finished game's package as installed, restarts the environment and runs
 * UpdateDownloadUrlService, then looks for the game on the box-updates page. The third test checks
 * SectionsPagerAdapter alone when its fragment list is replaced.
 */
package com.torvenix.downframework

import android.app.Application
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.install.DownloadLauncher
import com.torvenix.bamenshenqi.mvp.ui.activity.download.DownloadManagerActivity
import com.torvenix.chongya.service.UpdateDownloadUrlService
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.manage.DownloadInfoManager
import com.torvenix.downframework.service.BMDownloadService
import com.torvenix.downframework.ui.adapter.SectionsPagerAdapter
import com.torvenix.downframework.ui.fragments.DownloadUpdateFragment
import com.torvenix.downloadframework.R
import download.cache.GameDownloadCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerScreenTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = DownloadTestEnv.start()
    }

    @Test
    fun listsDownloadsAndPausesResumesAndDeletesThem() {
        val racer = DownloadTestEnv.game(101)
        DownloadLauncher.startDownload(app, racer, false)
        // The launch completes asynchronously, so the test polls until the state reaches 5 before
        // building the screen.
        DownloadTestEnv.await("the download") { racer.state == 5 }
        val fortress = DownloadTestEnv.game(103)
        fortress.state = 2
        // Sky Fortress skips the launcher: it enters the cache with state 2, which the assertion
        // below expects under the Downloading header.
        GameDownloadCache.pushAppInfo(fortress)
        GameDownloadCache.updateAppStatus(fortress)

        val activity = Robolectric.buildActivity(DownloadManagerActivity::class.java).setup().visible().get()
        DownloadTestEnv.idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Headers and titles in display order: Pixel Racer under Install, Sky Fortress under
        // Downloading.
        assertEquals(listOf("Install", "Pixel Racer", "Downloading", "Sky Fortress"), texts(list))

        // The pause control sits on the Downloading header row, not on the game's own row.
        row(list, "Downloading").findViewById<View>(R.id.down_app_item_header_stop).performClick()
        assertEquals(4, fortress.state)
        // Checking the stored row as well shows the pause reaches the database, not only the
        // object.
        assertEquals(4, stored(103)!!.state)

        row(list, "Sky Fortress").findViewById<View>(R.id.item_download_list_action).performClick()
        DownloadTestEnv.await("the resumed download") { fortress.state == 5 }
        DownloadTestEnv.idle()
        // Once resumed and finished, Sky Fortress sits under Install above Pixel Racer, and no
        // Downloading header remains.
        assertEquals(listOf("Install", "Sky Fortress", "Pixel Racer"), texts(list))

        row(list, "Pixel Racer").findViewById<View>(R.id.item_download_pop).performClick()
        // The confirm button's id comes from the base-commons R class, not this module's.
        ShadowDialog.getLatestDialog().findViewById<View>(com.torvenix.chongya.basecommons.R.id.tv_confirm).performClick()
        DownloadTestEnv.idle()
        // Deletion must remove the saved APK, the database row and the list row alike.
        assertFalse(File(racer.apkSavedPath).exists())
        assertEquals(null, stored(101))
        assertEquals(listOf("Install", "Sky Fortress"), texts(list))
    }

    @Test
    fun theUrlRefreshMarksUpdatesThatTheUpdatesPageLists() {
        val installed = DownloadTestEnv.game(101)
        installed.versioncode = 100
        installed.state = 5
        installed.appStatus = 2
        GameDownloadCache.updateAppStatus(installed)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = installed.appPackageName })
        DownloadTestEnv.restart(app)
        // Read from the manager after the restart, so the test watches that manager's object
        // rather than installed.
        val racer = BMDownloadService.getDownloadManager(app).getDownloadInfo(101)

        // Flags 0 and start id 1; the refresh does not finish within the call, hence the wait on
        // state 7.
        Robolectric.buildService(UpdateDownloadUrlService::class.java).create().startCommand(0, 1)
        DownloadTestEnv.await("the refresh") { racer.state == 7 }
        assertEquals(3, racer.appStatus)
        assertTrue(racer.autoResume)
        assertEquals(7, stored(101)!!.state)

        val activity = Robolectric.buildActivity(DownloadManagerActivity::class.java).setup().visible().get()
        activity.findViewById<ViewPager>(R.id.download_pager).currentItem = 1
        DownloadTestEnv.idle()
        // More than one DownloadUpdateFragment can be attached, so the box-updates one is picked
        // by its type argument.
        val boxUpdates = activity.supportFragmentManager.fragments.filterIsInstance<DownloadUpdateFragment>()
            .first { it.arguments?.getInt("type") == DownloadUpdateFragment.BOX_UPDATES }
        val updates = boxUpdates.requireView().findViewById<RecyclerView>(R.id.list_view)
        assertEquals("Pixel Racer", updates.getChildAt(0).findViewById<TextView>(R.id.item_download_list_title).text.toString())
    }

    @Test
    fun pagesOfANewListShowWhenScrolledBackTo() {
        // Only created here, so the pager and adapter are set before start and resume.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val pager = ViewPager(controller.get()).apply { id = View.generateViewId() }
        controller.get().setContentView(pager)
        val adapter = SectionsPagerAdapter(controller.get().supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        val old = List(3) { Fragment() }
        adapter.setFragmentList(old)
        pager.adapter = adapter
        controller.start().resume().visible()
        pager.setCurrentItem(2, false)
        DownloadTestEnv.idle()
        val fresh = List(3) { Fragment() }
        adapter.setFragmentList(fresh)
        // Back on page 0 the new list's first fragment must be added, and the old page 2 must end
        // hidden.
        pager.setCurrentItem(0, false)
        DownloadTestEnv.idle()
        assertTrue(fresh[0].isAdded)
        assertTrue(old[2].isHidden)
    }

    /**
     * Null when no stored row has the id, or when findAll gives null.
     */
    private fun stored(appId: Long): GameDownloadInfo? =
        DownloadInfoManager.getDb().findAll(GameDownloadInfo::class.java)?.firstOrNull { it.appId == appId }

    /** A row's text: a download's title or a section header's. */
    private fun rowText(row: View): String =
        (row.findViewById<TextView>(R.id.item_download_list_title) ?: row.findViewById(R.id.down_app_item_header_text)).text.toString()

    /**
     * Only children the RecyclerView has laid out, so rows scrolled off screen are missed.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    private fun texts(list: RecyclerView): List<String> = rows(list).map { rowText(it) }

    /**
     * Throws NoSuchElementException when no row shows that text.
     */
    private fun row(list: RecyclerView, text: String): View = rows(list).first { rowText(it) == text }
}
