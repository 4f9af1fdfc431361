/*
 * Checks under Robolectric that the built app's manifest and resources are the ones loaded: the
 * app_name string resolves, and the package's launch intent names LoadingActivity, the screen
 * StartApp begins from.
 */
package com.torvenix.chongya

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BuildTest {

    @Test
    fun manifestAndResourcesOfThisBuildAreLoaded() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("Chongya", app.getString(R.string.app_name))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals("com.torvenix.chongya.mvp.ui.activity.LoadingActivity", launch.component!!.className)
    }
}
