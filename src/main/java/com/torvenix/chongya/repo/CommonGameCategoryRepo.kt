/*
 * Game data calls for the feed, lists, history versions and behaviour reports. Each call turns the
 * caller's map into a form with formOf, sends it to a CommonService endpoint, and flowWrapper
 * wraps the result in a Flow. Details, share content and country banners are passed on to
 * SandboxRepo instead.
 */
package com.torvenix.chongya.repo

import com.torvenix.chongya.basecommons.base.BaseHttpFlowRepo
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.AppPackageEntity
import com.torvenix.chongya.basecommons.bean.GameShortVideoBean
import com.torvenix.chongya.basecommons.bean.ShareEntity
import com.torvenix.chongya.basecommons.network.OverSeasDomainRetrofit
import com.torvenix.chongya.basecommons.network.service.CommonService
import com.torvenix.chongya.basecommons.network.service.formOf
import com.torvenix.chongya.download.bean.AppListInfo
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody

/**
 * Game requests: the feed, lists, details, history versions and reports.
 */
class CommonGameCategoryRepo : BaseHttpFlowRepo() {

    /**
     * This is a getter, not a stored field: every use fetches the service from the
     * OverSeasDomainRetrofit singleton again.
     */
    private val service: CommonService get() = commonService()

    suspend fun gameShortLayout(map: Map<out String?, Any?>): Flow<MutableList<GameShortVideoBean>?> =
        flowWrapper { service.gameShortLayout(formOf(map)) }

    suspend fun getGameListCommon(map: Map<out String?, Any?>): Flow<List<AppInfoEntity>?> =
        flowWrapper { service.getDataList(formOf(map)) }

    suspend fun recommendedList(map: Map<out String?, Any?>): Flow<List<AppInfoEntity>?> =
        flowWrapper { service.recommendedList(formOf(map)) }

    suspend fun randomGameList(map: Map<out String?, Any?>): Flow<List<AppInfoEntity>?> =
        flowWrapper { service.randomGameList(formOf(map)) }

    /**
     * Passes straight through to SandboxRepo, so SandboxRepo's form handling and wrapping apply
     * here, not this class's.
     */
    suspend fun getAppDetailInfo(map: Map<out String?, Any?>): Flow<AppInfoEntity?> = SandboxRepo.getAppDetailInfo(map)

    suspend fun historyList(map: Map<out String?, Any?>): Flow<MutableList<AppListInfo>?> =
        flowWrapper { service.historyList(formOf(map)) }

    suspend fun getShareContent(map: Map<out String?, Any?>): Flow<ShareEntity?> = SandboxRepo.getShareContent(map)

    suspend fun listByCountryCode(map: Map<out String?, Any?>): Flow<List<OverseasAdvBean>?> =
        SandboxRepo.listByCountryCode(map)

    suspend fun reportBehavior(map: Map<out String?, Any?>): Flow<Any?> =
        flowWrapper { service.reportBehavior(formOf(map)) }

    /**
     * The companion extends BaseHttpFlowRepo itself, so its flowWrapper can be used without an
     * instance, and listNewestAppPackage can be called on the class.
     */
    companion object : BaseHttpFlowRepo() {
        /**
         * Both the instance getter and the companion call use this, so they reach the same
         * Retrofit service.
         */
        private fun commonService(): CommonService = OverSeasDomainRetrofit.getInstance().commonService

        /** The newest package of each download sent in the JSON body that has a newer one. */
        suspend fun listNewestAppPackage(body: RequestBody): Flow<List<AppPackageEntity>?> =
            flowWrapper { commonService().listNewestAppPackage(body) }
    }
}
