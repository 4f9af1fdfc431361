/*
 * Drives AppDetailsVM the way a screen does and checks that a recommended-list request to a
 * refused port posts null instead of leaving the LiveData unset. setUp assigns
 * BaseApplication.baseApplication before any view model is built and points the app at
 * BackendServer; the test then switches to the refused port.
 */
package com.torvenix.chongya.backend

import android.app.Application
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.vm.AppDetailsVM
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The view models that call the repositories, as the screens call them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallersTest {

    @Before
    fun setUp() {
        BaseApplication.baseApplication = RuntimeEnvironment.getApplication()
        Backend.useStandIn()
    }

    @Test
    fun aRefusedConnectionPostsNull() {
        Backend.useRefusedPort()
        val details = AppDetailsVM()
        details.recommendedList(101)
        assertEquals(null, details.recommendedList.await())
    }
}
