/*
 * Exposes the sandbox's HTTP calls as flows. Each method turns its caller map into a form through
 * formOf, or sends a prepared RequestBody, and wraps the call one of three ways. answer calls
 * data() only for its status check and emits the whole response. flowWrapper comes from the base
 * repo. startNumberReport emits the response with no check at all. answer and startNumberReport
 * build cold flows on Dispatchers.IO, so their request starts only when collected.
 */
package com.torvenix.chongya.sandbox.repo

import com.torvenix.chongya.basecommons.base.BaseHttpFlowRepo
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.CommonSwitchContent
import com.torvenix.chongya.basecommons.bean.ShareEntity
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.bean.UpdateVersion
import com.torvenix.chongya.basecommons.network.ApiResponse
import com.torvenix.chongya.basecommons.network.OverSeasDomainRetrofit
import com.torvenix.chongya.basecommons.network.service.CommonService
import com.torvenix.chongya.basecommons.network.service.formOf
import com.torvenix.chongya.forum.bean.Message
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.RequestBody

/**
 * Sandbox, version and report requests.
 */
object SandboxRepo : BaseHttpFlowRepo() {

    /**
     * A getter, not a stored value: each call reads the service from the OverSeasDomainRetrofit
     * singleton at that moment.
     */
    private val service: CommonService
        get() = OverSeasDomainRetrofit.getInstance().commonService

    /** A whole answer; an answer with a failure status throws. */
    private fun <R : ApiResponse<*>> answer(block: suspend () -> R): Flow<R> =
        flow { emit(block().also { it.data() }) }.flowOn(Dispatchers.IO)

    /**
     * The two explicit keys sit on the right of the plus, so with a standard Map they replace any
     * packageName or versionCode in map. A versionNo of 120 is sent as the string "120".
     */
    suspend fun checkAppVersion(
        packageName: String, versionNo: Int, map: Map<out String?, Any?>
    ): Flow<UpdateVersion> = answer {
        service.checkAppVersion(formOf(map) + mapOf("packageName" to packageName, "versionCode" to versionNo.toString()))
    }

    /**
     * All three added values are sent as strings; for example, versionNo 3005L becomes "3005" and
     * type 2 becomes "2". As in the call above, they override the same keys from map.
     */
    suspend fun checkSandboxVersion(
        baseVersionName: String, versionNo: Long, type: Int, map: Map<out String?, Any?>
    ): Flow<UpdateSandboxVersion> = answer {
        service.checkSandboxVersion(
            formOf(map) + mapOf(
                "baseVersionName" to baseVersionName,
                "versionCode" to versionNo.toString(),
                "type" to type.toString()
            )
        )
    }

    /**
     * Goes through flowWrapper rather than answer, so the emitted value and its failure handling
     * are those of the base repo.
     */
    suspend fun getAppInfo(map: Map<out String?, Any?>): Flow<AppInfoEntity?> =
        flowWrapper { service.getAppInfo(formOf(map)) }

    suspend fun getAppDetailInfo(map: Map<out String?, Any?>): Flow<AppInfoEntity?> =
        flowWrapper { service.getAppDetailInfo(formOf(map)) }

    suspend fun getShareContent(map: Map<out String?, Any?>): Flow<ShareEntity?> =
        flowWrapper { service.getShareContent(formOf(map)) }

    suspend fun getVowSwitch(map: Map<out String?, Any?>): Flow<CommonSwitchContent?> =
        flowWrapper { service.getVowSwitch(formOf(map)) }

    /** The whole answer: its content is the page of apps. */
    suspend fun getDataList(map: Map<out String?, Any?>): Flow<ApiResponse<List<AppInfoEntity>>> =
        answer { service.getDataList(formOf(map)) }

    suspend fun listByCountryCode(map: Map<out String?, Any?>): Flow<List<OverseasAdvBean>?> =
        flowWrapper { service.listByCountryCode(formOf(map)) }

    /** Every answer comes through, whatever its status. */
    suspend fun startNumberReport(map: Map<out String?, Any?>): Flow<Message> =
        flow { emit(service.startNumberReport(formOf(map))) }.flowOn(Dispatchers.IO)

    suspend fun reportDownload(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.reportDownload(formOf(map)) }

    suspend fun userReport(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.userReport(formOf(map)) }

    /**
     * Sends the body exactly as the caller built it. There is no formOf step, so the caller
     * chooses its encoding.
     */
    suspend fun reportUsageLog(body: RequestBody): Flow<Any?> = flowWrapper { service.reportUsageLog(body) }

    suspend fun floatBallReport(body: RequestBody): Flow<Any?> = flowWrapper { service.floatBallReport(body) }

    suspend fun modOnlineReport(body: RequestBody): Flow<Any?> = flowWrapper { service.modOnlineReport(body) }

    /**
     * This and the record calls below emit Any?, so callers must cast or ignore the result
     * themselves.
     */
    suspend fun connectSave(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.connectSave(formOf(map)) }

    suspend fun connectList(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.connectList(formOf(map)) }

    suspend fun connectDelete(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.connectDelete(formOf(map)) }

    suspend fun connectReport(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.connectReport(formOf(map)) }

    suspend fun recordSave(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.recordSave(formOf(map)) }

    suspend fun recordList(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.recordList(formOf(map)) }

    suspend fun recordDelete(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.recordDelete(formOf(map)) }

    /**
     * The map form of recordReport. The overload below passes a RequestBody instead, and Kotlin
     * picks between them by argument type.
     */
    suspend fun recordReport(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.recordReport(formOf(map)) }

    suspend fun recordReport(body: RequestBody): Flow<Any?> = flowWrapper { service.recordReport(body) }
}
