/*
 * Drives the sandbox grid of MainActivity through real clicks. Guest APKs are written to external
 * storage and picked in SandboxListAppActivity. The results are then checked in the grid, the
 * shortcut manager, InnerAppManager, SandboxAppDbUtils and Companion32App's records.
 * Backend.useStandIn() runs once for the whole class. The work behind these flows finishes off the
 * test thread, so most checks poll with DownloadTestEnv.await instead of asserting once. The
 * helpers find rows by their visible text, so clicks and asserts always follow what the grid
 * currently shows.
 */
package com.torvenix.chongya.sandboxtab

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvenix.chongya.R
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.basecommons.utils.ShortcutUtils
import com.torvenix.chongya.blackbox.dialog.CustomModUnInstallDialog
import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils
import com.torvenix.chongya.blackbox.view.BlackboxHomeFragment
import com.torvenix.chongya.blackbox.view.SandboxListAppActivity
import com.torvenix.chongya.mvp.ui.activity.MainActivity
import com.torvenix.chongya.sandbox.utils.PinyinComparator
import com.solrotro.AloneInstallRegistry
import com.solrotro.virtualbox_fun_impl.AloneInstallCallback
import com.torvenix.downframework.DownloadTestEnv
import com.torvenix.downframework.data.entity.InstallAddSandboxEvent
import com.tvajggiuuvcvyzs.Companion32App
import model.InstalledApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import plugin.PluginManager
import sandboxcore.InnerAppManager
import java.io.File

/** The sandbox tab of the main screen: add games, long-press to uninstall one or pin its shortcut, restart, edit mode. */
@RunWith(RobolectricTestRunner::class)
class SandboxHomeTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.useStandIn()
        }
    }

    @get:Rule
    val tmp = TemporaryFolder()

    /** The rows on screen, by the text of their [id] view. */
    private fun rows(list: RecyclerView, id: Int): Map<String, View> =
        (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(id).text.toString() }

    /**
     * Clicking tag_box switches MainActivity to the sandbox tab. single() then fails unless
     * exactly one BlackboxHomeFragment is attached.
     */
    private fun grid(main: MainActivity): BlackboxHomeFragment {
        main.findViewById<View>(R.id.tag_box).performClick()
        return main.supportFragmentManager.fragments.filterIsInstance<BlackboxHomeFragment>().single()
    }

    /** The games' check boxes on screen, by name; the fixed tiles have none. */
    private fun boxes(list: RecyclerView): Map<String, Int> = rows(list, R.id.item_app_name)
        .mapValues { it.value.findViewById<CheckBox>(R.id.item_app_checkBox) }
        .filterValues { it.visibility == View.VISIBLE }.mapValues { if (it.value.isChecked) 1 else 0 }

    /** Picks [names] in the Add game tile's list of storage APKs; returns every name the list shows. */
    private fun add(main: MainActivity, grid: RecyclerView, names: List<String>): List<String> {
        // Clicking inside the polled condition repeats the tap until a start is recorded, which
        // also waits for the grid to bind the tile.
        var addGame: Intent? = null // the tile takes one tap in 500 ms
        DownloadTestEnv.await("the Add game list") {
            rows(grid, R.id.item_app_name).getValue("Add game").performClick()
            shadowOf(main).nextStartedActivity?.also { addGame = it } != null
        }
        assertEquals(SandboxListAppActivity::class.java.name, addGame!!.component!!.className)
        // Robolectric only records the start, so the picker is built by hand from the captured
        // intent.
        val picker = Robolectric.buildActivity(SandboxListAppActivity::class.java, addGame).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.apps_recyclerview)
        // Waiting until every adapter item has a child view lets rows() see every name before
        // clicking.
        DownloadTestEnv.await("the storage APKs") { list.adapter!!.itemCount > 0 && list.childCount == list.adapter!!.itemCount }
        val shown = rows(list, R.id.item_app_name)
        names.forEach { shown.getValue(it).performClick() }
        picker.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming with games chosen finishes the picker, and the new games then appear in the
        // grid asynchronously.
        assertTrue(picker.isFinishing)
        DownloadTestEnv.await("the games in the grid") { rows(grid, R.id.item_app_name).keys.containsAll(names) }
        // Returns every name the picker showed, in display order, not just the picked ones.
        return shown.keys.toList()
    }

    @Test
    fun theAppPickerPutsNamesWithNoLetterFirstAsEqualsThenTheRestByLetter() {
        val apps = listOf("Zed", "1up", "Ace", "2048").map { n -> InstalledApp().apply { name = n } }
        // Two names without a leading letter compare as 0. The stable sortedWith therefore keeps
        // them in input order, 1up before 2048, ahead of Ace and Zed.
        assertEquals(0, PinyinComparator().compare(apps[1], apps[3]))
        assertEquals(listOf("1up", "2048", "Ace", "Zed"), apps.sortedWith(PinyinComparator()).map { it.name.toString() })
    }

    @Test
    fun addedGamesShowInTheGridSurviveARestartAndAreUninstalledOneOrSeveralAtOnce() {
        // mkdirs makes sure the storage directory exists before the APKs are linked into it.
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        guestApk(tmp, "com.example.pick", "Pick Me", File(storage, "pick.apk"))
        guestApk(tmp, "com.example.other", "Other", File(storage, "other.apk"))
        guestApk(tmp, "com.example.third", "Third", File(storage, "third.apk"))

        val start = Intent().putExtra("isLoadData", true)
        val first = Robolectric.buildActivity(MainActivity::class.java, start).setup().visible()
        var main = first.get()
        var grid = grid(main).baseBinding!!.virtualRecyclerView
        // At least four rows are fixed tiles, Add game among them, and they are there before any
        // game is added.
        DownloadTestEnv.await("the fixed tiles") { rows(grid, R.id.item_app_name).size >= 4 }

        val games = listOf("Pick Me", "Other", "Third")
        // The games are picked in one order and listed sorted: Other, Pick Me, Third.
        assertEquals(listOf("Other", "Pick Me", "Third"), add(main, grid, games))
        assertTrue(InnerAppManager.isInnerAppInstalled("com.example.other"))

        fun longPress(name: String): CustomModUnInstallDialog {
            rows(grid, R.id.item_app_name).getValue(name).performLongClick()
            return ShadowDialog.getLatestDialog() as CustomModUnInstallDialog
        }
        // Cancel only dismisses the dialog, and the next line shows the package is still
        // installed.
        longPress("Other").apply { binding.cancel.performClick(); assertFalse(isShowing) }
        assertTrue(InnerAppManager.isInnerAppInstalled("com.example.other"))
        // Uninstall removes the row asynchronously, hence the await, and must leave the other
        // games installed.
        longPress("Other").binding.confirmUninstall.performClick()
        DownloadTestEnv.await("Other gone from the grid") { "Other" !in rows(grid, R.id.item_app_name) }
        assertFalse(InnerAppManager.isInnerAppInstalled("com.example.other"))
        assertTrue(InnerAppManager.isInnerAppInstalled("com.example.pick"))

        // appShoruct pins a shortcut for the pressed game, and single() proves exactly one
        // shortcut is pinned.
        longPress("Pick Me").binding.appShoruct.performClick()
        val pinned = main.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("Pick Me", pinned.shortLabel)
        val shortcut = pinned.intent!!
        assertEquals("com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity", shortcut.component!!.className)
        assertTrue(shortcut.getBooleanExtra("modshortcut", false))
        // The lookup defaults to true, so a missing extra fails this check as well.
        assertFalse(shortcut.getBooleanExtra("is64Apk", true)) // the engine's own game, not the companion's
        assertEquals("com.example.pick", shortcut.getStringExtra("packageName"))
        // The shortcut id is the package name prefixed with mod_.
        assertTrue(ShortcutUtils.isShortcutExistQ(main, "mod_com.example.pick"))

        val kept = listOf("com.example.pick", "com.example.third")
        // The database records are written off the test thread. Waiting for them makes sure the
        // restart below has both games to read back.
        DownloadTestEnv.await("their records") { SandboxAppDbUtils.getSandboxList().map { it.packageName }.containsAll(kept) }

        // The app starts again: the engine reads its packages back from storage.
        first.pause().stop().destroy()
        // attachBaseContext runs before doOnCreate, the same order setUp uses in SandboxTabTest.
        PluginManager.attachBaseContext(main.application)
        PluginManager.doOnCreate(main.application)
        main = Robolectric.buildActivity(MainActivity::class.java, start).setup().visible().get()
        val home = grid(main).baseBinding!!
        grid = home.virtualRecyclerView
        DownloadTestEnv.await("the games after a restart") { rows(grid, R.id.item_app_name).keys.containsAll(listOf("Pick Me", "Third")) }
        // The game uninstalled earlier must not come back after the restart.
        assertFalse("Other" in rows(grid, R.id.item_app_name))

        // allClear is the Edit button. Its click shows uninstallLayout and makes the games' check
        // boxes visible.
        assertEquals("Edit", home.allClear.text.toString())
        home.allClear.performClick()
        assertEquals(View.VISIBLE, home.uninstallLayout.visibility)
        DownloadTestEnv.await("the check boxes") { boxes(grid) == mapOf("Pick Me" to 0, "Third" to 0) }
        // In edit mode, tapping a game toggles its box, as the next await shows.
        rows(grid, R.id.item_app_name).getValue("Pick Me").performClick()
        rows(grid, R.id.item_app_name).getValue("Third").performClick()
        DownloadTestEnv.await("both checked") { boxes(grid) == mapOf("Pick Me" to 1, "Third" to 1) }
        // confirmInstall removes every checked game at once. Edit mode then ends, which hides the
        // layout and the boxes again.
        home.confirmInstall.performClick()
        DownloadTestEnv.await("both gone from the grid") { rows(grid, R.id.item_app_name).keys.none { it in games } }
        assertEquals(View.GONE, home.uninstallLayout.visibility)
        assertTrue(boxes(grid).isEmpty())
        assertTrue(kept.none { InnerAppManager.isInnerAppInstalled(it) })
        // Records are deleted apart from the rows, so they are polled on their own.
        DownloadTestEnv.await("their records deleted") { SandboxAppDbUtils.getSandboxList().none { it.packageName in kept } }
    }

    /**
     * Native graphics mode makes Robolectric draw real pixels, which the getPixel calls in cells
     * need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDesktopShortcutFillsTheCellsOfMissingGamesAndFollowsLaterAdds() {
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        guestApk(tmp, "com.example.one", "One", File(storage, "one.apk"))
        guestApk(tmp, "com.example.two", "Two", File(storage, "two.apk"))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("isLoadData", true)).setup().visible().get()
        val home = grid(main).baseBinding!!
        DownloadTestEnv.await("the fixed tiles") { rows(home.virtualRecyclerView, R.id.item_app_name).size >= 4 }
        add(main, home.virtualRecyclerView, listOf("One", "Two"))

        val shortcuts = main.getSystemService(ShortcutManager::class.java)
        // the four cells of the icon: games first, the placeholder's colour in the rest
        fun cells(): List<Boolean> {
            val icon = shortcuts.pinnedShortcuts.single().icon.bitmap
            // Samples the centre of each quarter in reading order. With a 192-pixel icon, x is 48
            // or 144, and y likewise. A cell is true when it shows the placeholder colour.
            return listOf(0 to 0, 1 to 0, 0 to 1, 1 to 1).map { (x, y) ->
                icon.getPixel(icon.width / 4 + x * icon.width / 2, icon.height / 4 + y * icon.height / 2) == 0xff3a3d44.toInt()
            }
        }
        home.maigcAddDesktop.performClick()
        // Two games fill the first two cells, and the last two show the placeholder.
        DownloadTestEnv.await("the shortcut") { shortcuts.pinnedShortcuts.isNotEmpty() } // drawn off the main thread
        assertEquals(listOf(false, false, true, true), cells())

        guestApk(tmp, "com.example.three", "Three", File(storage, "three.apk"))
        add(main, home.virtualRecyclerView, listOf("Three"))
        // A later add redraws the shortcut already pinned, filling the third cell.
        DownloadTestEnv.await("the shortcut redrawn with the third game") { cells() == listOf(false, false, false, true) }
    }

    @Test
    fun companionGamesAreAddedPinnedAndUninstalledFromTheGrid() {
        // DownloadTestEnv prepares the phone and the companion before any screen opens.
        // Companion32App.reset clears its game records, so the key-set check below starts empty.
        val app = DownloadTestEnv.start()
        DownloadTestEnv.phone64(app)
        Companion32App.reset()
        DownloadTestEnv.companion(app, 510000)
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        // Each APK carries an armeabi-v7a library, which is 32-bit only. Companion32App's records
        // below show these games go to the companion.
        listOf("Far", "Near", "Mid").forEach { guestApk(tmp, "com.example.${it.lowercase()}", it, File(storage, "$it.apk"), abi = "armeabi-v7a") }

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("isLoadData", true)).setup().visible().get()
        val home = grid(main).baseBinding!!
        val grid = home.virtualRecyclerView
        DownloadTestEnv.await("the fixed tiles") { rows(grid, R.id.item_app_name).size >= 4 }
        add(main, grid, listOf("Far", "Near", "Mid"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // "Adding..."
        // Only the companion holds these three games after the add.
        assertEquals(setOf("com.example.far", "com.example.near", "com.example.mid"), Companion32App.apps.keys)

        fun longPress(name: String): CustomModUnInstallDialog {
            rows(grid, R.id.item_app_name).getValue(name).performLongClick()
            return ShadowDialog.getLatestDialog() as CustomModUnInstallDialog
        }
        longPress("Far").binding.appShoruct.performClick()
        val pinned = main.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("Far", pinned.shortLabel)
        assertTrue(pinned.intent!!.getBooleanExtra("is64Apk", false)) // the companion's game

        longPress("Far").binding.confirmUninstall.performClick()
        DownloadTestEnv.await("Far gone from the grid") { "Far" !in rows(grid, R.id.item_app_name) }
        // A single uninstall toasts the game's name followed by "Game Uninstalled"; the group
        // uninstall below toasts a fixed message.
        assertEquals("FarGame Uninstalled", ShadowToast.getTextOfLatestToast())
        assertFalse("com.example.far" in Companion32App.apps)

        home.allClear.performClick()
        DownloadTestEnv.await("the check boxes") { boxes(grid) == mapOf("Near" to 0, "Mid" to 0) }
        rows(grid, R.id.item_app_name).getValue("Near").performClick()
        rows(grid, R.id.item_app_name).getValue("Mid").performClick()
        DownloadTestEnv.await("both checked") { boxes(grid) == mapOf("Near" to 1, "Mid" to 1) }
        home.confirmInstall.performClick()
        DownloadTestEnv.await("both gone from the grid") { rows(grid, R.id.item_app_name).keys.none { it == "Near" || it == "Mid" } }
        assertEquals("Group uninstallation successful", ShadowToast.getTextOfLatestToast())
        assertTrue(Companion32App.apps.isEmpty())
    }

    /**
     * Three adds that fail must each answer and close the "Adding..." dialog: an add event for an
     * unknown package, a guest's install of a missing file, and a picked file that is not an APK.
     */
    @Test
    fun addsThatFailAreAnsweredAndCloseAdding() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("isLoadData", true)).setup().visible().get()
        val home = grid(main)
        DownloadTestEnv.await("the fixed tiles") { rows(home.baseBinding!!.virtualRecyclerView, R.id.item_app_name).size >= 4 }

        EventBus.getDefault().post(InstallAddSandboxEvent("com.example.absent")) // not on the phone
        // The toast is checked at once, so this failure is reported before post returns.
        assertEquals("Add Failed", ShadowToast.getTextOfLatestToast())

        var result = -1 // a guest app's install of an APK that is not there
        AloneInstallRegistry.getSingleton().aloneInstall(File(tmp.root, "absent.apk").path, object : AloneInstallCallback {
            override fun onInstallResult(code: Int, data: Any?) { result = code }
        })
        // The callback has already run when aloneInstall returns, and it reports 0 for the missing
        // file.
        assertEquals(0, result)

        val picked = tmp.newFile("picked.apk").apply { writeText("not an apk") }
        // Calling onActivityResult directly plays back a file chooser's answer with a file Uri.
        home.onActivityResult(10010, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // This failure is reported asynchronously, so the toast text is polled.
        DownloadTestEnv.await("the failure") { ShadowToast.getTextOfLatestToast() == "32 bit Add Failed" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // "Adding..."
    }
}
