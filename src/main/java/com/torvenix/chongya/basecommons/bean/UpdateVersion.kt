/*
 * An ApiResponse, so data() throws ApiException on a failed status, plus a requestSuccess flag
 * that starts false.
 */
package com.torvenix.chongya.basecommons.bean

import com.torvenix.chongya.basecommons.network.ApiResponse

/**
 * Answer of the app version check: content is the newer version, null when there is none.
 */
class UpdateVersion(var requestSuccess: Boolean = false) : ApiResponse<UpdateVersion.VersionInfo>() {

    /**
     * Read-only view of requestSuccess; an answer built by Gson leaves it false unless the JSON
     * carries that field.
     */
    val isRequestSuccess: Boolean get() = requestSuccess

    data class VersionInfo(
        var versionName: String? = null,
        var versionCode: Int = 0,
        var content: String? = null,
        var downloadUrl: String? = null,
        /** 1: the update is forced. */
        var forceUpdateState: Int? = null,
        /** 2: the dialog shows at most once a day. */
        var dialogFrequency: Int = 0,
    )
}
