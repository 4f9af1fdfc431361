/*
 * Home feed adapter that picks a row layout from each model's itemType. The banner,
 * video-download, horizontal and three-column providers registered at construction each claim one
 * type. LoadMoreModule lets the outer list page as well.
 */
package com.torvenix.chongya.mvp.ui.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryBannerProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriDownloadProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriPageThreeColumnProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriProvider

/**
 * 首页列表：每一行按 itemType 交给对应的 provider
 */
class GameHomeMultipleItemRvAdapter : BaseProviderMultiAdapter<GameHomeMultipleTypeModel>(), LoadMoreModule {

    /**
     * Each provider is registered under its own itemViewType, so the four types must differ.
     */
    init {
        addItemProvider(CategoryBannerProvider())
        addItemProvider(CategoryHoriDownloadProvider())
        addItemProvider(CategoryHoriProvider())
        addItemProvider(CategoryHoriPageThreeColumnProvider())
    }

    override fun getItemType(data: List<GameHomeMultipleTypeModel>, position: Int): Int {
        return data[position].itemType
    }

    /**
     * Made public so outside code can fetch a provider by its type, for example to call that
     * provider's setters.
     */
    public override fun getItemProvider(viewType: Int): BaseItemProvider<GameHomeMultipleTypeModel>? {
        return super.getItemProvider(viewType)
    }
}
