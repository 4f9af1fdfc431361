/*
 * Checks the usage report sent for games started in the engine. A game counts as started when its
 * stub activity is actually created, and as failed when it is not. start installs a launcher APK
 * into VirtualCore and walks the start page and the loading page to get the stub intent. reported
 * runs the game's ModTimerTask right away and reads the newest report/usageLog request from
 * BackendServer. A report for a given game must be read only after its start has run, because the
 * timer checks what happened since.
 */
package com.torvenix.chongya.companion

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.solrotro.virtualbox_core.VirtualCore
import com.solrotro.virtualbox_core.bean.PackageAppData
import com.torvenix.chongya.R
import com.torvenix.chongya.backend.BackendServer
import com.torvenix.chongya.mvp.ui.activity.MainActivity
import com.torvenix.chongya.sandbox.ui.activity.ModGameStartActivity
import com.torvenix.chongya.sandbox.ui.activity.ModStartActivity
import com.torvenix.chongya.sandbox.utils.ModTimerTask
import com.torvenix.chongya.sandboxtab.guestApk
import com.torvenix.downframework.DownloadTestEnv
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start report of the engine's games: started when the game's first activity shows, failed when none does. */
@RunWith(RobolectricTestRunner::class)
class StartReportTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** Starts [pkg] from its start page; returns the engine's stub activity intent for it. */
    private fun start(pkg: String): Intent {
        // The LiveData is only there to satisfy the call. Nobody observes it.
        VirtualCore.getInstance().addAppToVirtualBox(guestApk(tmp, pkg, pkg, launcher = true).path, true, MutableLiveData<PackageAppData>())
        val page = Robolectric.buildActivity(ModStartActivity::class.java, Intent().putExtra("packageName", pkg)).setup().get()
        page.binding!!.startGameTv.performClick()
        DownloadTestEnv.idle()
        val loading = shadowOf(page).nextStartedActivity
        assertEquals(ModGameStartActivity::class.java.name, loading.component!!.className)
        val game = Robolectric.buildActivity(ModGameStartActivity::class.java, loading).setup().get()
        // Moves the main looper ahead by 2 seconds so the loading page's delayed launch runs. The
        // returned intent is the stub activity it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return shadowOf(game).nextStartedActivity
    }

    /** The startStatus the report of [pkg]'s start carries when its timer ends. */
    private fun reported(pkg: String): Int {
        // Counting first makes the await wait for a new report, not one left from an earlier
        // start.
        val before = BackendServer.received("report/usageLog").size
        // Runs the timer task at once instead of waiting for it to be scheduled.
        ModTimerTask(pkg).run()
        DownloadTestEnv.await("the report") { BackendServer.received("report/usageLog").size > before }
        val report = BackendServer.received("report/usageLog").last()["body"].asJsonObject
        assertEquals(pkg, report["packageName"].asString)
        assertEquals("4", report["modVersionType"].asString)
        return report["startStatus"].asInt
    }

    @Test
    fun aGameWhoseActivityShowsIsReportedStartedAndOneWithoutIsReportedFailed() {
        DownloadTestEnv.start()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("isLoadData", true)).setup().get()
        // Clicks the tag_box view on the main screen and lets its work finish before any game is
        // started.
        main.findViewById<View>(R.id.tag_box).performClick()
        DownloadTestEnv.idle()

        val stub = start("com.example.shown")
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(stub.component!!.className) as Class<Activity>, stub).setup()
        DownloadTestEnv.idle()
        assertEquals(1, reported("com.example.shown"))

        start("com.example.hidden")
        assertEquals(2, reported("com.example.hidden"))
    }
}
