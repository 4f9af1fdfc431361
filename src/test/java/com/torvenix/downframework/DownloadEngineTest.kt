package com.torvenix.downframework

import android.app.Application
import android.app.Notification
import android.net.ConnectivityManager
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import app.install.DownloadLauncher
import callback.BaseCallBack
import com.sun.net.httpserver.HttpServer
import com.torvenix.chongya.download.bean.DownloadTask
import com.torvenix.chongya.download.bean.TaskEntity
import com.torvenix.chongya.download.utils.DownloadPrefs
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.manage.DownloadInfoManager
import com.torvenix.downframework.manage.NotifyingDownloadCallback
import com.torvenix.downframework.service.BMDownloadService
import com.torvenix.downloadframework.R
import event.AppInstallCompletedEvent
import org.greenrobot.eventbus.EventBus
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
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
import java.net.InetAddress
import java.net.InetSocketAddress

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

    @Test
    fun addingARunningDownloadAgainKeepsItsFile() {
        val info = DownloadTestEnv.game(101)
        info.taskEntity = TaskEntity(info.downloadUrl, "", "").apply { taskStatus = 2 }
        BMDownloadService.getDownloadManager(app).downloadInfoList.add(info)
        File(info.apkSavedPath).apply { parentFile!!.mkdirs() }.writeText("partial")
        BMDownloadService.getDownloadManager(app).addNewDownloadForGameOkhttp(info, null)
        assertTrue(File(info.apkSavedPath).exists())
    }

    @Test
    fun threeRecordsOfOneAppLeaveOneAfterARestart() {
        val info = DownloadTestEnv.game(101)
        repeat(3) { info.id = 0; DownloadInfoManager.getDb().saveBindingId(info) }
        DownloadTestEnv.restart(app)
        assertEquals(1, DownloadInfoManager.getDb().findAll(GameDownloadInfo::class.java).count { it.appId == 101L })
    }

    @Test
    fun aCancelReachesTheWrappedCallbackWithoutATaskAndWhenTheSaveFails() {
        var cancels = 0
        val wrapped = object : BaseCallBack() { override fun onCancelled() { cancels++ } }
        NotifyingDownloadCallback(app, GameDownloadInfo().apply { state = 2 }, wrapped).onCancelled()
        DownloadInfoManager.getDb().close()
        NotifyingDownloadCallback(app, GameDownloadInfo().apply { state = 2; taskEntity = TaskEntity("", "", "") }, wrapped).onCancelled()
        assertEquals(2, cancels)
    }

    @Test
    fun theNotificationShowsTheShareOfAFileOverTwoGigabytes() {
        val callback = NotifyingDownloadCallback(app, GameDownloadInfo().apply { appName = "Big" }, null)
        callback.onLoading(3_000_000_000L, 4_000_000_000L)
        val extras = callback.builder.build().extras
        assertEquals(0.75, extras.getInt(Notification.EXTRA_PROGRESS).toDouble() / extras.getInt(Notification.EXTRA_PROGRESS_MAX), 0.01)
    }

    @Test
    fun aResumeGetsTheWholeFileFromAChunkedOrARangeIgnoringAnswer() {
        val bytes = ByteArray(10000) { it.toByte() }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex -> // "chunked" sends the asked range with no length; "full" sends the whole file
            val from = if (ex.requestURI.path == "/chunked") ex.requestHeaders.getFirst("Range").substring(6).trimEnd('-').toInt() else 0
            ex.sendResponseHeaders(if (from > 0) 206 else 200, if (from > 0) 0 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes, from, bytes.size - from) }
        }
        server.start()
        for (path in listOf("chunked", "full")) {
            val file = File(app.cacheDir, "$path/a.apk").apply { parentFile!!.mkdirs() }
            file.writeBytes(bytes.copyOf(100))
            val task = TaskEntity("http://127.0.0.1:${server.address.port}/$path", file.parent + "/", "a.apk")
            assertEquals(path, 5, DownloadTask(OkHttpClient(), task, object : BaseCallBack() {}).doInBackground())
            assertArrayEquals(path, bytes, file.readBytes())
        }
        server.stop(0)
    }
}
