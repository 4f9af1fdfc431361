/*
 * Binds apps into a row of cards, each showing a name and a rounded icon, and hands taps to the
 * itemClick callback. The first card gets a smaller left margin than the rest.
 */
package com.torvenix.chongya.mvp.ui.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.ImageDisplay
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.utils.getDp

class GameCategoryItemAdapter : BaseQuickAdapter<AppInfoEntity, BaseViewHolder>(
    R.layout.item_mod_app
), LoadMoreModule {

    var itemClick: ((AppInfoEntity) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: AppInfoEntity) {
        // The position comes from searching the adapter's data for this item, not from the holder.
        // Index 0 therefore gets 16dp and every later index gets 20dp.
        val position = getItemPosition(item)
        val imgParam = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Both branches write the margin because holders are recycled. A holder first used for
        // index 0 and later rebound at index 3 must go back to 20dp.
        if (position == 0) {
            imgParam.leftMargin = 16.getDp()
            holder.itemView.layoutParams = imgParam
        } else {
            imgParam.leftMargin = 20.getDp()
            holder.itemView.layoutParams = imgParam
        }
        holder.setText(R.id.item_name, item.name)
        holder.getViewOrNull<AppCompatImageView>(R.id.item_icon)?.let {
            ImageDisplay.displayRoundImage(it.context, item.icon, it)
        }
        // The listener is replaced on every bind, so a tap always reports the item currently
        // bound. While itemClick is null, taps do nothing.
        holder.itemView.clickNoRepeat {
            itemClick?.invoke(item)
        }
    }
}
