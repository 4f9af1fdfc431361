/*
 * Loads a paged game list of 10 items per page from one of two sources. When isDetailRecommend is
 * set, it loads the detail-page recommendations for appId. Otherwise it loads the general list
 * filtered by dataId.
 */
package com.torvenix.chongya.vm

import com.torvenix.chongya.basecommons.base.BasePageLoadViewModel
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.repo.CommonGameCategoryRepo
import kotlinx.coroutines.flow.Flow

/**
 * 作用：通用的游戏列表的ViewModel
 **/
class GameMoreVM : BasePageLoadViewModel<AppInfoEntity>(){

    var appId = 0;
    var dataId = 0

    var isDetailRecommend = false //是否为详情的推荐

    val repo : CommonGameCategoryRepo by lazy {
        CommonGameCategoryRepo()
    }


    override suspend fun loadRequest(): Flow<List<AppInfoEntity>?> {
        // Public parameters are rebuilt on every call, so only one of appId or dataId is ever
        // sent.
        val params = CommonParams.getPublicParams(context)
        params["pageNum"] = page
        params["pageSize"] = 10
        if(isDetailRecommend){
            params["appId"] = appId
            return  repo.recommendedList(params)
        }else{
            params["dataId"] = dataId
            return repo.getGameListCommon(params)
        }
    }
}
