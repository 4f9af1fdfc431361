package com.torvenix.chongya.start

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.torvenix.chongya.ActivityLifecycleTracker
import com.torvenix.chongya.basecommons.utils.ActivityStack
import constants.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LifecycleTrackerTest {

    @After
    fun tearDown() {
        AppConstants.MOD_DOWNLOAD_INSTALL_START_LOAD = false
    }

    @Test
    fun stackFollowsActivitiesAndTheModLoadingIconFollowsTheResumedOne() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        AppConstants.MOD_DOWNLOAD_INSTALL_START_LOAD = true
        val second = Robolectric.buildActivity(Activity::class.java).setup()

        assertSame(first.get(), ActivityStack.getFirstActivity())
        assertSame(second.get(), ActivityStack.lastActivity)
        assertEquals(1, loadingIcons(second.get()))
        assertEquals(0, loadingIcons(first.get()))

        // Only one icon is kept: resuming the first screen takes it from the second.
        second.pause()
        first.resume()
        assertEquals(1, loadingIcons(first.get()))
        assertEquals(0, loadingIcons(second.get()))

        second.pause().stop().destroy()
        first.pause().stop().destroy()
        assertNull(ActivityStack.lastActivity)
        // the destroyed screen's icon is let go
        assertEquals(0, loadingIcons(first.get()))
    }

    private fun loadingIcons(activity: Activity): Int {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).count {
            decor.getChildAt(it).findViewById<android.view.View>(com.torvenix.chongya.R.id.progress_bar) != null
        }
    }
}
