/*
 * Checks SandboxRepo's calls against BackendServer. The first test sends a float-ball report as a
 * JSON body, saves a script with connectSave and expects it last in connectList for the same uuid,
 * and expects startNumberReport to answer status 1. The second test shows that an error answer and
 * a refused connection both reach catch.
 */
package com.torvenix.chongya.backend

import android.app.Application
import com.torvenix.chongya.basecommons.network.ApiException
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SandboxRepoTest {

    @Test
    fun reportsAndConnectScriptsGoToTheStandIn() = runBlocking {
        Backend.useStandIn()
        val body = """{"functionNo":4,"singleUsageTime":30}""".toRequestBody("application/json".toMediaType())
        SandboxRepo.floatBallReport(body).toList()
        // This report is read from the recorded body, while the map-based reports in the other
        // tests are read from params.
        assertEquals(30, BackendServer.received("report/floatBall").last()["body"].asJsonObject["singleUsageTime"].asInt)

        SandboxRepo.connectSave(mapOf("uuid" to "u1", "packageName" to "p", "script" to "tap 1 1")).toList()
        // connectList's single item is treated as a list of maps, so the check reads the script
        // key of the most recent entry.
        val list = SandboxRepo.connectList(mapOf("uuid" to "u1")).toList().single() as List<*>
        assertEquals("tap 1 1", (list.last() as Map<*, *>)["script"])

        val start = SandboxRepo.startNumberReport(mapOf("startWay" to "1")).toList().single()
        assertEquals(1, start.status)
    }

    @Test
    fun errorAnswersAndRefusedConnectionsReachCatch() = runBlocking {
        Backend.useStandIn()
        var error: Throwable? = null
        val detail = SandboxRepo.getAppDetailInfo(mutableMapOf<String?, String?>("id" to "999"))
            .catch { error = it }.toList()
        // The flow fails before emitting anything, so toList() returns an empty list while catch
        // receives the ApiException.
        assertTrue(detail.isEmpty())
        assertTrue(error is ApiException)

        Backend.useRefusedPort()
        error = null
        SandboxRepo.userReport(mapOf("reason" to "x")).catch { error = it }.toList()
        assertNotNull(error)
        assertTrue(error is IOException)
    }
}
