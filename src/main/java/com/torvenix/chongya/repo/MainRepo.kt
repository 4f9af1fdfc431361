/*
 * Start-up calls. The switch config and the country banners pass through to SandboxRepo; the login
 * report posts the caller's map as a form through flowWrapper.
 */
package com.torvenix.chongya.repo

import com.torvenix.chongya.basecommons.base.BaseHttpFlowRepo
import com.torvenix.chongya.basecommons.bean.CommonSwitchContent
import com.torvenix.chongya.basecommons.network.OverSeasDomainRetrofit
import com.torvenix.chongya.basecommons.network.service.formOf
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.Flow

/**
 * Start-up requests: remote config, splash banners and the login report.
 */
class MainRepo : BaseHttpFlowRepo() {

    suspend fun getVowSwitch(map: Map<out String?, Any?>): Flow<CommonSwitchContent?> = SandboxRepo.getVowSwitch(map)

    suspend fun listByCountryCode(map: Map<out String?, Any?>): Flow<List<OverseasAdvBean>?> =
        SandboxRepo.listByCountryCode(map)

    /**
     * The service is looked up from the singleton on each call.
     */
    suspend fun loginReport(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { OverSeasDomainRetrofit.getInstance().commonService.loginReport(formOf(map)) }
}
