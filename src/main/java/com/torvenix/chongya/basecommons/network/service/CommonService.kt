/*
 * Declares every backend endpoint as a suspend Retrofit POST and ends with formOf, which turns a
 * nullable map into form fields. Most answers come as ApiResponse, whose data() unwraps the
 * content or throws ApiException. The version checks return their own subclasses, and
 * startNumberReport returns a Message instead.
 */
package com.torvenix.chongya.basecommons.network.service

import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.AppPackageEntity
import com.torvenix.chongya.basecommons.bean.CommonSwitchContent
import com.torvenix.chongya.basecommons.bean.GameShortVideoBean
import com.torvenix.chongya.basecommons.bean.ShareEntity
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.bean.UpdateVersion
import com.torvenix.chongya.basecommons.network.ApiResponse
import com.torvenix.chongya.download.bean.AppListInfo
import com.torvenix.chongya.forum.bean.Message
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The backend's endpoints. Map parameters go as form fields, RequestBody ones as JSON.
 */
interface CommonService {

    /** state 1: downloads are blocked in the caller's region. */
    class InterceptState(var state: Int = 0)

    /**
     * JvmSuppressWildcards keeps the value type as Any rather than a wildcard, which Retrofit's
     * FieldMap cannot take; each value goes out as its string form.
     */
    @FormUrlEncoded
    @POST("app/ipIntercept")
    suspend fun ipIntercept(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<InterceptState>

    /**
     * Returns UpdateVersion, so content is the version info and requestSuccess keeps its default
     * unless the JSON carries it.
     */
    @FormUrlEncoded
    @POST("app/checkVersion")
    suspend fun checkAppVersion(@FieldMap params: Map<String, String>): UpdateVersion

    /**
     * Works like checkAppVersion, but the content is the sandbox VersionInfo, with updateType in
     * place of forceUpdateState.
     */
    @FormUrlEncoded
    @POST("sandbox/checkVersion")
    suspend fun checkSandboxVersion(@FieldMap params: Map<String, String>): UpdateSandboxVersion

    @FormUrlEncoded
    @POST("app/info")
    suspend fun getAppInfo(@FieldMap params: Map<String, String>): ApiResponse<AppInfoEntity>

    @FormUrlEncoded
    @POST("app/detail")
    suspend fun getAppDetailInfo(@FieldMap params: Map<String, String>): ApiResponse<AppInfoEntity>

    @FormUrlEncoded
    @POST("app/share")
    suspend fun getShareContent(@FieldMap params: Map<String, String>): ApiResponse<ShareEntity>

    @FormUrlEncoded
    @POST("app/history")
    suspend fun historyList(@FieldMap params: Map<String, String>): ApiResponse<MutableList<AppListInfo>>

    /**
     * The recommended, random and data lists all decode to AppInfoEntity lists, and fields the
     * JSON omits keep the entity's defaults.
     */
    @FormUrlEncoded
    @POST("app/recommended")
    suspend fun recommendedList(@FieldMap params: Map<String, String>): ApiResponse<List<AppInfoEntity>>

    @FormUrlEncoded
    @POST("app/random")
    suspend fun randomGameList(@FieldMap params: Map<String, String>): ApiResponse<List<AppInfoEntity>>

    @FormUrlEncoded
    @POST("data/list")
    suspend fun getDataList(@FieldMap params: Map<String, String>): ApiResponse<List<AppInfoEntity>>

    /**
     * The body's media type is whatever the caller gave the RequestBody; no converter touches it.
     */
    @POST("app/newestPackage")
    suspend fun listNewestAppPackage(@Body body: RequestBody): ApiResponse<List<AppPackageEntity>>

    @FormUrlEncoded
    @POST("home/layout")
    suspend fun gameShortLayout(@FieldMap params: Map<String, String>): ApiResponse<MutableList<GameShortVideoBean>>

    @FormUrlEncoded
    @POST("banner/listByCountryCode")
    suspend fun listByCountryCode(@FieldMap params: Map<String, String>): ApiResponse<List<OverseasAdvBean>>

    /**
     * One call answers every switch at once; keys missing from the JSON stay null in
     * CommonSwitchContent.
     */
    @FormUrlEncoded
    @POST("config/switch")
    suspend fun getVowSwitch(@FieldMap params: Map<String, String>): ApiResponse<CommonSwitchContent>

    /**
     * Not an ApiResponse, so there is no data() here to check the status.
     */
    @FormUrlEncoded
    @POST("report/start")
    suspend fun startNumberReport(@FieldMap params: Map<String, String>): Message

    /**
     * This endpoint and the other report, connect and record endpoints answer ApiResponse<Any>, so
     * only status and msg have a fixed shape; data() still turns a failed status into
     * ApiException.
     */
    @FormUrlEncoded
    @POST("report/login")
    suspend fun loginReport(@FieldMap params: Map<String, String>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("report/download")
    suspend fun reportDownload(@FieldMap params: Map<String, String>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("report/behavior")
    suspend fun reportBehavior(@FieldMap params: Map<String, String>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("report/user")
    suspend fun userReport(@FieldMap params: Map<String, String>): ApiResponse<Any>

    @POST("report/usageLog")
    suspend fun reportUsageLog(@Body body: RequestBody): ApiResponse<Any>

    @POST("report/floatBall")
    suspend fun floatBallReport(@Body body: RequestBody): ApiResponse<Any>

    @POST("report/modOnline")
    suspend fun modOnlineReport(@Body body: RequestBody): ApiResponse<Any>

    @FormUrlEncoded
    @POST("connect/save")
    suspend fun connectSave(@FieldMap params: Map<String, String>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("connect/list")
    suspend fun connectList(@FieldMap params: Map<String, String>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("connect/delete")
    suspend fun connectDelete(@FieldMap params: Map<String, String>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("connect/report")
    suspend fun connectReport(@FieldMap params: Map<String, String>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("record/save")
    suspend fun recordSave(@FieldMap params: Map<String, String>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("record/list")
    suspend fun recordList(@FieldMap params: Map<String, String>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("record/delete")
    suspend fun recordDelete(@FieldMap params: Map<String, String>): ApiResponse<Any>

    /**
     * The same path appears twice: this form takes a map and the next takes a RequestBody; Kotlin
     * picks the overload by argument type.
     */
    @FormUrlEncoded
    @POST("record/report")
    suspend fun recordReport(@FieldMap params: Map<String, String>): ApiResponse<Any>

    @POST("record/report")
    suspend fun recordReport(@Body body: RequestBody): ApiResponse<Any>
}

/** Form fields of a caller's map; null keys and values are left out. */
fun formOf(map: Map<out String?, Any?>): Map<String, String> {
    // Retrofit rejects a FieldMap with a null key or value, so those entries are dropped; a
    // LinkedHashMap keeps the caller's order.
    val fields = LinkedHashMap<String, String>()
    // Values become toString(): mapOf("appId" to 12L, "name" to null) gives {appId=12}.
    for ((k, v) in map) if (k != null && v != null) fields[k] = v.toString()
    // Returns a new map, which is empty when every entry had a null key or value.
    return fields
}
