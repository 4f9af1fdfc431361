package com.torvenix.chongya.backend

import android.app.Application
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.blackbox.vm.AppsViewModel
import com.torvenix.chongya.vm.AppDetailsVM
import com.torvenix.chongya.vm.HistoryVersionsVM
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
    fun sandboxRecommendationsFollowTheConfigSwitch() {
        val vm = AppsViewModel()
        vm.getRcmList()
        val apps = vm.rcmLiveData.await()
        assertEquals("Recommended", vm.rcmTitle)
        assertEquals(listOf(106, 103, 101), apps!!.map { it.id })
    }

    @Test
    fun detailsAndHistoryVersionsOfAGame() {
        val details = AppDetailsVM()
        details.getAppDetailInfo(mutableMapOf("id" to 104))
        assertEquals("Dune Runner", details.appDetailInfo.await()!!.name)
        val history = HistoryVersionsVM()
        history.historyList(mapOf("appId" to 104, "versionCode" to "98"))
        assertEquals(listOf("0.9.0"), history.appHistoryListLD.await()!!.map { it.version })
    }

    @Test
    fun aRefusedConnectionPostsNull() {
        Backend.useRefusedPort()
        val details = AppDetailsVM()
        details.recommendedList(101)
        assertEquals(null, details.recommendedList.await())
    }
}
