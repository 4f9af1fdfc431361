package com.torvenix.chongya.repo

import com.torvenix.chongya.basecommons.base.BaseHttpFlowRepo
import com.torvenix.chongya.basecommons.bean.CommonSwitchContent
import com.torvenix.chongya.basecommons.network.OverSeasDomainRetrofit
import com.torvenix.chongya.basecommons.network.service.CommonService
import com.torvenix.chongya.basecommons.network.service.formOf
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import kotlinx.coroutines.flow.Flow

/**
 * Start-up requests: remote config, splash banners and the login report.
 */
class MainRepo : BaseHttpFlowRepo() {

    private val service: CommonService =
        OverSeasDomainRetrofit.getInstance1().getApiService(CommonService::class.java)

    suspend fun getVowSwitch(map: Map<out String?, Any?>): Flow<CommonSwitchContent?> =
        flowWrapper { service.getVowSwitch(formOf(map)) }

    suspend fun listByCountryCode(map: Map<out String?, Any?>): Flow<List<OverseasAdvBean>?> =
        flowWrapper { service.listByCountryCode(formOf(map)) }

    suspend fun loginReport(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.loginReport(formOf(map)) }
}
