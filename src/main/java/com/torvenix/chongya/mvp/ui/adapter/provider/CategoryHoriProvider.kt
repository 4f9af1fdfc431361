/*
 * Home feed row showing apps in one horizontal line. Binding, paging and detail clicks all come
 * from CategoryPageProvider; this class only picks the adapter, its click hook and the layout
 * direction.
 */
package com.torvenix.chongya.mvp.ui.adapter.provider

import androidx.recyclerview.widget.RecyclerView
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.ext.horizontal
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.adapter.GameCategoryItemAdapter

/**
 * 横向图标行
 */
class CategoryHoriProvider : CategoryPageProvider<GameCategoryItemAdapter>() {
    override val itemViewType: Int = GameHomeMultipleTypeModel.TYPE_HORIZONTAL

    override fun createAdapter() = GameCategoryItemAdapter()

    override fun setItemClick(adapter: GameCategoryItemAdapter, click: (AppInfoEntity) -> Unit) {
        adapter.itemClick = click
    }

    override fun setLayoutManager(recyclerView: RecyclerView) {
        recyclerView.horizontal()
    }
}
