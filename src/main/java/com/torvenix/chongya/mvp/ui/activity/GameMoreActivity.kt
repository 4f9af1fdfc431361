/*
 * Passes appId, dataId and the game_detail_recommend flag from the intent to GameMoreVM before the
 * first load. Missing extras become 0 or false, and the view model uses these fields to decide
 * which list to fetch.
 */
package com.torvenix.chongya.mvp.ui.activity

import androidx.activity.viewModels
import com.torvenix.chongya.vm.GameMoreVM

/**
 * “更多”列表：详情页的推荐（appId）或某个数据集（dataId）
 */
class GameMoreActivity : BaseGameListActivity() {
    override val listViewModel: GameMoreVM by viewModels()

    override fun initViewModel() {
        listViewModel.appId = intent.getIntExtra("appId", 0)
        listViewModel.dataId = intent.getIntExtra("dataId", 0)
        listViewModel.isDetailRecommend = intent.getBooleanExtra("game_detail_recommend", false)
    }
}
