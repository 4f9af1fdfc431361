/*
 * An ApiResponse, so data() still throws ApiException on a failed status; it adds two flags.
 */
package com.torvenix.chongya.basecommons.bean

import com.torvenix.chongya.basecommons.network.ApiResponse

/**
 * Answer of the sandbox version check: content is the newer version, null when there is none.
 */
class UpdateSandboxVersion(var requestSuccess: Boolean = false) :
    ApiResponse<UpdateSandboxVersion.VersionInfo>() {

    /**
     * Read-only view of requestSuccess, which stays false unless it is set or sent.
     */
    val isRequestSuccess: Boolean get() = requestSuccess
    /**
     * Starts false, and nothing in this class changes it.
     */
    var showUpdateDialog: Boolean = false

    data class VersionInfo(
        var packageName: String? = null,
        var packageVersionName: String? = null,
        var packageVersionCode: Long = 0L,
        var packageUrl: String? = null,
        var content: String? = null,
        /** 1: forced, 3: suggested. */
        var updateType: Int? = null,
    )
}
