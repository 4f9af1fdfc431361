package com.torvenix.chongya.start

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import com.torvenix.chongya.ScreenAdaptListener
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.InitProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp-xhdpi")
class ScreenAdaptTest {

    @Before
    fun setUp() {
        // The system creates the manifest's providers before Application.onCreate; Robolectric
        // leaves that to the test.
        Robolectric.setupContentProvider(InitProvider::class.java, "com.torvenix.chongya.autosize-init-provider")
        AutoSizeConfig.getInstance().setOnAdaptListener(ScreenAdaptListener())
    }

    @Test
    fun activitiesAreScaledToTheDesignWidth() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // 720 px across a 360 dp design gives a density of 2.
        assertEquals(720, AutoSizeConfig.getInstance().screenWidth)
        assertEquals(2f, activity.resources.displayMetrics.density, 0.001f)
    }

    class LandscapeActivity : Activity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun aLandscapeScreenKeepsThePortraitDesign() {
        Robolectric.buildActivity(LandscapeActivity::class.java).setup()

        // The reported height (640 dp = 1280 px) becomes the width the design is scaled to.
        assertEquals(1280, AutoSizeConfig.getInstance().screenWidth)
        assertEquals(720, AutoSizeConfig.getInstance().screenHeight)
    }
}
