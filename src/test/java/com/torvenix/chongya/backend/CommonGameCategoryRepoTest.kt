/*
 * Checks CommonGameCategoryRepo's flows against BackendServer. Every call is collected with
 * toList(), and most with single(), so each request must emit exactly one item. The first test
 * reads the feed rows, page 2 of category 1, the details of game 101, the newest-package check and
 * a behavior report. The report is confirmed by reading back what the server recorded. The second
 * test shows that an error answer reaches catch as ApiException and a refused connection reaches
 * it as IOException.
 */
package com.torvenix.chongya.backend

import android.app.Application
import com.torvenix.chongya.basecommons.network.ApiException
import com.torvenix.chongya.repo.CommonGameCategoryRepo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonGameCategoryRepoTest {

    @Test
    fun feedDetailsAndNewestPackagesComeFromTheStandIn() = runBlocking {
        Backend.useStandIn()
        val repo = CommonGameCategoryRepo()
        val rows = repo.gameShortLayout(mutableMapOf<String, Any>("pageNum" to 1, "pageSize" to 10)).toList().single()!!
        // The feed comes back as four rows with dataId 1 to 4, and the first row carries three
        // apps.
        assertEquals(listOf(1, 2, 3, 4), rows.map { it.dataId })
        assertEquals(3, rows[0].apps!!.size)

        val page2 = repo.getGameListCommon(mutableMapOf<String, Any>("dataId" to 1, "pageNum" to 2, "pageSize" to 4))
            .toList().single()!!
        assertEquals(listOf(105, 106), page2.map { it.id })

        val detail = repo.getAppDetailInfo(mutableMapOf<String, Any>("id" to 101)).toList().single()!!
        assertEquals("com.example.pixelracer", detail.androidPackage!!.packageName)
        assertEquals(101L, detail.androidPackage!!.appId)

        // The request says app 101 is at versionCode 110. The answer must be a single entry whose
        // versionCode is the string 120.
        val body = """{"checkDownloadUrls":[{"appId":101,"versionCode":110,"downloadUrl":""}]}"""
            .toRequestBody("application/json".toMediaType())
        val newest = CommonGameCategoryRepo.listNewestAppPackage(body).toList().single()!!
        assertEquals("120", newest.single().versionCode)

        // The result is not used; toList() only collects the flow, so the report has been made
        // before received() is read.
        repo.reportBehavior(mutableMapOf<String, Any>("behavior" to "app_detail", "appId" to 101)).toList()
        assertEquals("app_detail", BackendServer.received("report/behavior").last()["params"].asJsonObject["behavior"].asString)
    }

    @Test
    fun errorAnswersAndRefusedConnectionsReachCatch() = runBlocking {
        Backend.useStandIn()
        var error: Throwable? = null
        // App id 999 draws an error answer that must arrive at catch as an ApiException instead of
        // being emitted as an item.
        CommonGameCategoryRepo().historyList(mapOf<String, Any>("appId" to 999)).catch { error = it }.toList()
        assertTrue(error is ApiException)

        Backend.useRefusedPort()
        error = null
        CommonGameCategoryRepo().randomGameList(mutableMapOf<String, Any>("dataId" to 1)).catch { error = it }.toList()
        assertTrue(error is IOException)
    }
}
