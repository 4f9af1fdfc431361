/*
 * Draws the home feed's banner row. Each bind gives the row's Banner a new GameBannerAdapter over
 * the model's app list and routes taps to toDetail. That callback comes from setToDetail and may
 * never be set.
 */
package com.torvenix.chongya.mvp.ui.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.adapter.GameBannerAdapter
import com.youth.banner.Banner

/**
 * 首页顶部的 banner 行，点击交给 toDetail
 */
class CategoryBannerProvider : BaseItemProvider<GameHomeMultipleTypeModel>() {
    override val itemViewType: Int = GameHomeMultipleTypeModel.TYPE_BANNER
    override val layoutId: Int = R.layout.item_home_banner

    private var toDetail: ((AppInfoEntity?) -> Unit)? = null

    fun setToDetail(toDetail: (AppInfoEntity?) -> Unit) {
        this.toDetail = toDetail
    }

    override fun convert(helper: BaseViewHolder, item: GameHomeMultipleTypeModel) {
        val banner = helper.getView<Banner<AppInfoEntity, GameBannerAdapter>>(R.id.banner)
        banner.setAdapter(GameBannerAdapter(item.data?.apps))
        // A tap before setToDetail has been called does nothing. The item is cast to
        // AppInfoEntity?, so a null item still reaches the callback.
        banner.setOnBannerListener { data, _ -> toDetail?.invoke(data as AppInfoEntity?) }
    }
}
