package com.torvenix.downframework

import android.app.Application
import android.net.ConnectivityManager
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import app.install.DownloadLauncher
import com.torvenix.chongya.download.utils.DownloadPrefs
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.manage.DownloadInfoManager
import com.torvenix.downframework.service.BMDownloadService
import com.torvenix.downloadframework.R
import event.AppInstallCompletedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadEngineTest {
    private lateinit var app: Application
    private val states = ArrayList<Pair<Long, Int>>()

    @Subscribe
    fun onEvent(event: AppInstallCompletedEvent) {
        val info = event.`object` as GameDownloadInfo
        states.add(info.appId to info.state)
    }

    @Before
    fun setUp() {
        app = DownloadTestEnv.start()
        EventBus.getDefault().register(this)
    }

    @Test
    fun twoApksDownloadToTheirFilesWithRecordsThatOutliveARestart() {
        val racer = DownloadTestEnv.game(101)
        val kingdom = DownloadTestEnv.game(102)
        DownloadLauncher.startDownload(app, racer, false)
        DownloadLauncher.startDownload(app, kingdom, false)
        DownloadTestEnv.await("both downloads") { racer.state == 5 && kingdom.state == 5 }

        for (info in listOf(racer, kingdom)) {
            assertEquals(100, info.progress)
            assertTrue(info.gameSize > 0)
            assertEquals(info.gameSize, File(info.apkSavedPath).length())
            assertTrue(states.contains(info.appId to 0) && states.contains(info.appId to 5))
        }

        DownloadTestEnv.restart(app)
        val stored = BMDownloadService.getDownloadManager(app).getDownloadInfo(101)
        assertEquals(5, stored.state)
        assertEquals(racer.apkSavedPath, stored.apkSavedPath)
    }

    @Test
    fun aFailedDownloadIsStoredAsFailedAndSaysSo() {
        val info = DownloadTestEnv.game(103)
        info.downloadUrl = info.downloadUrl.replace(".apk", "-missing.apk")
        DownloadLauncher.startDownload(app, info, false)
        DownloadTestEnv.await("the failure") { info.state == 3 }

        assertEquals("Download failed, Please try again", ShadowToast.getTextOfLatestToast())
        val row = DownloadInfoManager.getDb().findAll(GameDownloadInfo::class.java).single { it.appId == 103L }
        assertEquals(3, row.state)
    }

    @Test
    fun aFullDiskStopsTheDownloadWithItsMessage() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0)
        val info = DownloadTestEnv.game(104)
        DownloadLauncher.startDownload(app, info, false)
        DownloadTestEnv.idle()

        assertEquals(app.getString(R.string.kongjianbuzu), ShadowToast.getTextOfLatestToast())
        assertEquals(4, info.state)
        assertFalse(File(info.apkSavedPath).exists())
    }

    @Test
    fun wifiOnlyOnMobileDataAsksBeforeDownloading() {
        DownloadTestEnv.network(ConnectivityManager.TYPE_MOBILE)
        DownloadPrefs.setIsOnlyWifiDown(app, true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val info = DownloadTestEnv.game(101)
        DownloadLauncher.startDownload(activity, info, true)
        DownloadTestEnv.idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(-1, info.state)
        dialog.findViewById<android.view.View>(com.torvenix.chongya.basecommons.R.id.tv_confirm).performClick()
        DownloadTestEnv.await("the download") { info.state == 5 }
        assertFalse(DownloadPrefs.getIsOnlyWifiDown(app))
    }
}
