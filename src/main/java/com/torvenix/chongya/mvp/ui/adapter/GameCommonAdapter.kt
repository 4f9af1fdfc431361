/*
 * Binds AppInfoEntity rows to item_game_common in a list that can load more: each row shows the
 * name, a size and version line, and a rounded icon. The base adapter gets a mutable copy of the
 * given list.
 */
package com.torvenix.chongya.mvp.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.ImageDisplay

/**
 * 通用游戏列表：图标、名称、大小和版本
 */
class GameCommonAdapter(data: List<AppInfoEntity>?) :
    BaseQuickAdapter<AppInfoEntity, BaseViewHolder>(R.layout.item_game_common, data?.toMutableList()), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: AppInfoEntity) {
        holder.setText(R.id.item_name, item.name)
        // With no package both parts are blank and the line reads "   v"; with sizeStr "12MB" and
        // version "1.2" it reads "12MB   v1.2".
        holder.setText(R.id.item_size, "${item.androidPackage?.sizeStr ?: ""}   v${item.androidPackage?.version ?: ""}")
        ImageDisplay.displayRoundImage(context, item.icon, holder.getViewOrNull<ImageView>(R.id.item_icon))
    }
}
