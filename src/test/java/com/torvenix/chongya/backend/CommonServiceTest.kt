/*
 * Calls CommonService.ipIntercept directly through the OverSeasDomainRetrofit singleton, with no
 * repository in between. It checks that the region gate answers state 1 for the code zz_XX and
 * state 0 for en_US.
 */
package com.torvenix.chongya.backend

import android.app.Application
import com.torvenix.chongya.basecommons.network.OverSeasDomainRetrofit
import com.torvenix.chongya.basecommons.network.service.CommonService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonServiceTest {

    @Test
    fun regionGateBlocksOnlyListedRegions() = runBlocking {
        Backend.useStandIn()
        val service = OverSeasDomainRetrofit.getInstance().getApiService(CommonService::class.java)
        assertEquals(1, service.ipIntercept(mapOf("languageAreaCode" to "zz_XX")).data()!!.state)
        assertEquals(0, service.ipIntercept(mapOf("languageAreaCode" to "en_US")).data()!!.state)
    }
}
