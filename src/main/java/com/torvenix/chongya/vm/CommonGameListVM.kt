/*
 * Loads a paged game list. Callers put filters into params, and each load adds the base class's
 * page number and a fixed page size of 10 before querying the repository.
 */
package com.torvenix.chongya.vm

import com.torvenix.chongya.basecommons.base.BasePageLoadViewModel
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.repo.CommonGameCategoryRepo
import kotlinx.coroutines.flow.Flow

/**
 * 作用：通用的游戏列表的ViewModel
 **/
class CommonGameListVM : BasePageLoadViewModel<AppInfoEntity>(){

    private val repo : CommonGameCategoryRepo by lazy {
        CommonGameCategoryRepo()
    }

    /**
     * The map persists between loads, so its paging keys are overwritten on every request.
     */
    var params : MutableMap<String, Any> = mutableMapOf()

    override suspend fun loadRequest(): Flow<List<AppInfoEntity>?> {
        params["pageNum"] = page
        params["pageSize"] = 10
        return repo.getGameListCommon(params)
    }
}
