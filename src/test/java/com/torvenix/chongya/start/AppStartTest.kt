package com.torvenix.chongya.start

import android.app.Activity
import app.sandbox.AppInstallChecker
import com.bamenshenqi.greendaolib.db.DBManager
import com.torvenix.chongya.BmApplication
import com.torvenix.chongya.ScreenAdaptListener
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.utils.ActivityStack
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.sandbox.utils.SandboxImpl
import me.jessyan.autosize.AutoSizeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manifest's Application runs every start step. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun everyStartupStepRuns() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BmApplication)
        KeyValueStore.encode("start_check", "kept")
        assertEquals("kept", KeyValueStore.decodeString("start_check"))
        assertTrue(AppInstallChecker.sandboxController is SandboxImpl)
        assertNotNull(DBManager.getInstance().daoSession)
        with(AutoSizeConfig.getInstance()) {
            assertTrue(isCustomFragment)
            assertTrue(isExcludeFontScale)
            assertTrue(onAdaptListener is ScreenAdaptListener)
        }
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(screen.get(), ActivityStack.lastActivity)
        assertSame(app, BaseApplication.getBaseApplication())
        screen.destroy()
    }
}
