/*
 * Home feed row that lays its apps out in a horizontally scrolling grid, using
 * CategoryPageProvider's per-dataId adapters, paging and click routing.
 */
package com.torvenix.chongya.mvp.ui.adapter.provider

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.adapter.GameCategoryThreeColumnItemAdapter

/**
 * 三行一列的横向分页卡片行
 */
class CategoryHoriPageThreeColumnProvider : CategoryPageProvider<GameCategoryThreeColumnItemAdapter>() {
    override val itemViewType: Int = GameHomeMultipleTypeModel.TYPE_THREE_COLUMN

    override fun createAdapter() = GameCategoryThreeColumnItemAdapter()

    override fun setItemClick(adapter: GameCategoryThreeColumnItemAdapter, click: (AppInfoEntity) -> Unit) {
        adapter.itemClick = click
    }

    override fun setLayoutManager(recyclerView: RecyclerView) {
        // Three spans on the cross axis: items fill a column of three from top to bottom, then
        // move right, so items 0 to 2 form the first column.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3, RecyclerView.HORIZONTAL, false)
    }
}
