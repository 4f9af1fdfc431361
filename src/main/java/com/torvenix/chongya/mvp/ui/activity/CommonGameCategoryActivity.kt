/*
 * Copies tagId and flag from the launching intent into CommonGameListVM's params before the base
 * class loads page one. A missing extra becomes 0, and a flag of 0 selects the tag list.
 */
package com.torvenix.chongya.mvp.ui.activity

import androidx.activity.viewModels
import com.torvenix.chongya.vm.CommonGameListVM

/**
 * 标签、标记或关键词下的游戏：flag 0 标签，1 标记，2 关键词
 */
class CommonGameCategoryActivity : BaseGameListActivity() {
    override val listViewModel: CommonGameListVM by viewModels()

    override fun initViewModel() {
        listViewModel.params["tagId"] = intent.getIntExtra("tagId", 0)
        listViewModel.params["flag"] = intent.getIntExtra("flag", 0)
    }
}
