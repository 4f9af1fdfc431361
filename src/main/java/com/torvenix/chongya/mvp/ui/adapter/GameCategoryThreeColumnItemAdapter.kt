/*
 * Binds apps into cards fixed at 330dp wide. Each card shows an icon, a name, a size-and-version
 * line and up to two feature words, and taps go to itemClick. It also implements LoadMoreModule,
 * so it can take part in paged loading.
 */
package com.torvenix.chongya.mvp.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.DensityUtils
import com.torvenix.chongya.basecommons.utils.ImageDisplay
import com.torvenix.chongya.basecommons.utils.clickNoRepeat

class GameCategoryThreeColumnItemAdapter :
    BaseQuickAdapter<AppInfoEntity, BaseViewHolder>(R.layout.item_category_column_game),
    LoadMoreModule {
    var itemClick: ((AppInfoEntity) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: AppInfoEntity) {
        val constraintLayout =
            holder.getViewOrNull<ConstraintLayout>(R.id.constraint_layout)
        // If the item has no constraint_layout view, this yields null and the card keeps its
        // layout size. Otherwise the width is reset to 330dp on every bind, converted with the
        // adapter's context.
        val layoutParams = constraintLayout?.layoutParams?.apply {
            width = DensityUtils.dp2px(context, 330f)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        constraintLayout?.layoutParams = layoutParams

        ImageDisplay.displayRoundImage(
            context,
            item.icon,
            holder.getViewOrNull<ImageView>(R.id.item_icon),
        )

        holder.setText(R.id.tv_app_name, item.name)
            .setText(
            R.id.tv_game_size,
            "${item.androidPackage?.sizeStr}   v${item.androidPackage?.version}",
        ).setText(
            R.id.tv_app_features,
            item.keywords
                ?.take(2)
                ?.joinToString("/") { it.word ?: "" },
            )

        // Because the listener is reassigned on each bind, a recycled holder reports its current
        // item.
        holder.itemView.clickNoRepeat {
            itemClick?.invoke(item)
        }
    }
}
