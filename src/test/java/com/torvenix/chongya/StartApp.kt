/*
 * Boots the app under Robolectric and prints each screen's visible view tree. A @BeforeClass hook
 * starts BackendServer and writes its address into the chongya.baseUrl and chongya.adsUrl system
 * properties. start() builds the activity from the package's launch intent. It then repeatedly
 * runs the main looper and builds whatever activity the current screen started. Each screen is
 * printed through printView's recursive walk.
 */
package com.torvenix.chongya

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvenix.chongya.backend.BackendServer
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The start command (README): the manifest's Application, then the launcher activity as a user
 * taps it, following the screens it opens; prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    companion object {
        /** The backend stand-in, started before the Application reads chongya.baseUrl and chongya.adsUrl. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            val base = BackendServer.start()
            System.setProperty("chongya.baseUrl", base)
            System.setProperty("chongya.adsUrl", base + "web_files/Ads.txt")
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        var activity: Activity = Robolectric.buildActivity(cls, launch).setup().visible().get()
        printScreen(activity)
        // There are at most 20 rounds of 500 ms each. A round that finds no newly started activity
        // skips ahead instead of ending the loop, so a screen that starts the next one after a
        // delay is still followed. Only the latest activity is watched, so a start made by an
        // earlier screen is not seen.
        repeat(20) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            @Suppress("UNCHECKED_CAST")
            val nextCls = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(nextCls, next).setup().visible().get()
            printScreen(activity)
        }
    }

    private fun printScreen(activity: Activity) {
        println("=== ${activity.javaClass.name}")
        printView(activity.window.decorView, 0)
    }

    private fun printView(v: View, depth: Int) {
        // A view that is INVISIBLE or GONE is left out together with its whole subtree.
        if (v.visibility != View.VISIBLE) return
        // runCatching covers ids that have no resource entry, such as ids generated at runtime;
        // such a view prints without a #name.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }
        // Each line is indented two spaces per level. For example, a TextView at depth 2 with id
        // title and text Hi prints as four spaces, then TextView #title "Hi".
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) printView(v.getChildAt(i), depth + 1)
    }
}
