package com.torvenix.chongya.sandboxtab

import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvenix.chongya.R
import com.torvenix.chongya.backend.BackendServer
import com.torvenix.chongya.basecommons.utils.ShortcutUtils
import com.torvenix.chongya.blackbox.dialog.CustomModUnInstallDialog
import com.torvenix.chongya.blackbox.view.BlackboxHomeFragment
import com.torvenix.chongya.blackbox.view.SandboxListAppActivity
import com.torvenix.chongya.mvp.ui.activity.MainActivity
import com.torvenix.downframework.DownloadTestEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import s4.InnerAppManager
import java.io.File

/** The sandbox tab of the main screen: add games, long-press to uninstall one or pin its shortcut. */
@RunWith(RobolectricTestRunner::class)
class SandboxHomeTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            System.setProperty("chongya.baseUrl", BackendServer.start())
        }
    }

    @get:Rule
    val tmp = TemporaryFolder()

    /** The rows on screen, by the text of their [id] view. */
    private fun rows(list: RecyclerView, id: Int): Map<String, View> =
        (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun addedGamesShowInTheGridAndItsDialogUninstallsOneAndPinsAnother() {
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        guestApk(tmp, "com.example.pick", "Pick Me", File(storage, "pick.apk"))
        guestApk(tmp, "com.example.other", "Other", File(storage, "other.apk"))

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("isLoadData", true))
            .setup().visible().get()
        main.findViewById<View>(R.id.tag_box).performClick()
        val grid = main.supportFragmentManager.fragments.filterIsInstance<BlackboxHomeFragment>().single()
            .baseBinding!!.virtualRecyclerView
        DownloadTestEnv.await("the fixed tiles") { rows(grid, R.id.item_app_name).size >= 4 }

        rows(grid, R.id.item_app_name).getValue("Add game").performClick()
        val addGame = shadowOf(main).nextStartedActivity
        assertEquals(SandboxListAppActivity::class.java.name, addGame.component!!.className)
        val picker = Robolectric.buildActivity(SandboxListAppActivity::class.java, addGame).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.apps_recyclerview)
        DownloadTestEnv.await("the storage APKs") { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        assertEquals(listOf("Other", "Pick Me"), rows(list, R.id.item_app_name).keys.toList())
        rows(list, R.id.item_app_name).values.forEach { it.performClick() }
        picker.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(picker.isFinishing)
        DownloadTestEnv.await("both games in the grid") { rows(grid, R.id.item_app_name).keys.containsAll(listOf("Pick Me", "Other")) }
        assertTrue(InnerAppManager.isInnerAppInstalled("com.example.other"))

        fun longPress(name: String): CustomModUnInstallDialog {
            rows(grid, R.id.item_app_name).getValue(name).performLongClick()
            return ShadowDialog.getLatestDialog() as CustomModUnInstallDialog
        }
        longPress("Other").apply { binding.cancel.performClick(); assertFalse(isShowing) }
        assertTrue(InnerAppManager.isInnerAppInstalled("com.example.other"))
        longPress("Other").binding.confirmUninstall.performClick()
        DownloadTestEnv.await("Other gone from the grid") { "Other" !in rows(grid, R.id.item_app_name) }
        assertFalse(InnerAppManager.isInnerAppInstalled("com.example.other"))
        assertTrue(InnerAppManager.isInnerAppInstalled("com.example.pick"))

        longPress("Pick Me").binding.appShoruct.performClick()
        val pinned = main.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("Pick Me", pinned.shortLabel)
        val start = pinned.intent!!
        assertEquals("com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity", start.component!!.className)
        assertTrue(start.getBooleanExtra("modshortcut", false))
        assertFalse(start.getBooleanExtra("is64Apk", true)) // the engine's own game, not the companion's
        assertEquals("com.example.pick", start.getStringExtra("packageName"))
        assertTrue(ShortcutUtils.isShortcutExistQ(main, "mod_com.example.pick"))
    }
}
