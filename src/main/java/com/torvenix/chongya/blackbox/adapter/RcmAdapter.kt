/*
 * Shows recommended games as icon-and-name cells and loads each icon URL through Glide. A null
 * name becomes an empty string, so a recycled cell never keeps the previous title.
 */
package com.torvenix.chongya.blackbox.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.GlideImageLoader

/**
 * 沙盒首页推荐游戏（横向）
 */
class RcmAdapter : BaseQuickAdapter<AppInfoEntity, BaseViewHolder>(R.layout.item_rcm) {

    override fun convert(holder: BaseViewHolder, item: AppInfoEntity) {
        GlideImageLoader.displayImage(context, item.icon, holder.getView<ImageView>(R.id.rcm_icon))
        holder.setText(R.id.rcm_name, item.name ?: "")
    }
}
