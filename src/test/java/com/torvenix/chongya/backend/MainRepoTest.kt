/*
 * Checks MainRepo against BackendServer: the switch configuration, the open-screen banners and the
 * login report. It then checks that a refused connection reaches catch as an IOException.
 */
package com.torvenix.chongya.backend

import android.app.Application
import com.torvenix.chongya.repo.MainRepo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainRepoTest {

    @Test
    fun configBannersAndLoginReportComeFromTheStandIn() = runBlocking {
        val base = Backend.useStandIn()
        val repo = MainRepo()
        val config = repo.getVowSwitch(mutableMapOf<String, Any>("keys" to "apk_GG_64,common_data_configuration"))
            .toList().single()!!
        // The value is URL-encoded JSON whose download link is built on the base address
        // useStandIn returned. The expected string therefore depends on the port BackendServer
        // chose.
        assertEquals(
            """{"download":"${base}apk/com.knm.vxzhkqzqfofqhv-17647.apk"}""",
            URLDecoder.decode(config.apk_GG_64!!.value, "UTF-8")
        )
        // Two keys are asked for, but only the apk_GG_64 entry must be filled; apk_GG_32 has to
        // come back null.
        assertNull(config.apk_GG_32)

        val banners = repo.listByCountryCode(mutableMapOf<String, Any>("code" to "open_screen_advert")).toList().single()!!
        assertEquals(listOf(601, 602), banners.map { it.countryGroupBannerImageId })

        repo.loginReport(mutableMapOf<String, Any>("uuid" to "u-login")).toList()
        // The login report is confirmed by the uuid inside the params the server recorded, not by
        // anything in the response.
        assertEquals("u-login", BackendServer.received("report/login").last()["params"].asJsonObject["uuid"].asString)
    }

    @Test
    fun refusedConnectionReachesCatch() = runBlocking {
        Backend.useRefusedPort()
        var error: Throwable? = null
        MainRepo().getVowSwitch(mutableMapOf<String, Any>("keys" to "apk_GG_64")).catch { error = it }.toList()
        assertTrue(error is IOException)
    }
}
