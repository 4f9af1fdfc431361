/*
 * Binds game category tags so that each row's text colour, weight and background depend on the
 * item's flag and on how far the row is from a stored current position. Flagged items get the main
 * colour, bold text and a square darker background. Unflagged items get grey text and a lighter
 * background, with an 8dp rounded corner on the side facing the current row. The current position
 * only affects rows as they are bound, so calling setCurrentPosition must be followed by a refresh
 * before the corners move.
 */
package com.torvenix.chongya.mvp.ui.adapter

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.utils.DensityUtils
import com.torvenix.chongya.bean.GameCategoryCommonEntity

class GameTagAdapter(  data: MutableList<GameCategoryCommonEntity>?) :
    BaseQuickAdapter<GameCategoryCommonEntity, BaseViewHolder>(R.layout.item_game_tag,data){

    /**
     * Adapter index of the current row. Only rows currPosition-1 and currPosition+1 get a rounded
     * corner. It starts at 0, so until it is set, only row 1 is rounded.
     */
    private var currPosition = 0
    /**
     * 获取背景
     * @param colorRes  颜色
     * @param leftTopRadius 左上圆角
     * @param rightTopRadius 右上圆角
     * @param rightBottomRadius 右下圆角
     * @param leftBottomRadius 左下圆角
     * @return GradientDrawable
     */
    private fun getBgDrawable(
        @ColorRes colorRes: Int,
        leftTopRadius: Float = 0f,
        rightTopRadius: Float = 0f,
        rightBottomRadius: Float = 0f,
        leftBottomRadius: Float = 0f
    ): GradientDrawable {
        val background = GradientDrawable()
        background.setColor(ContextCompat.getColor(context, colorRes))
        background.shape = GradientDrawable.RECTANGLE
        // GradientDrawable reads cornerRadii as four x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left. Each radius is written twice to give a circular corner, and
        // any corner left at 0 stays square.
        background.cornerRadii = floatArrayOf(
            leftTopRadius, leftTopRadius,
            rightTopRadius, rightTopRadius,
            rightBottomRadius, rightBottomRadius,
            leftBottomRadius, leftBottomRadius
        )
        return background
    }

    /**
     * This only stores the index and notifies nothing, so callers must refresh the affected rows
     * afterwards for their backgrounds to match.
     */
    fun setCurrentPosition(position: Int) {
        currPosition = position

    }

    override fun convert(
        holder: BaseViewHolder,
        item: GameCategoryCommonEntity
    ) {
        holder.setText(R.id.tv_tag_name,item.name)
        holder.setTextColor(
            R.id.tv_tag_name,
            if (item.flag) {
                ContextCompat.getColor(
                    context,
                    com.torvenix.chongya.basecommons.R.color.main_color
                )
            } else {
                ContextCompat.getColor(context, com.torvenix.chongya.basecommons.R.color.color_8A9197)
            }
        )

        holder.getViewOrNull<AppCompatTextView>(R.id.tv_tag_name)
            ?.setTypeface(if (item.flag) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)

        holder.getViewOrNull<AppCompatTextView>(R.id.tv_tag_name)?.apply {
            if (item.flag) {
                // Flagged rows ignore currPosition entirely and always get the square darker
                // background.
                background = getBgDrawable(com.torvenix.chongya.basecommons.R.color.color_36393F)
            } else {
                // getItemPosition gives the item's index in data, in the same index space as
                // currPosition. Example: with currPosition 3, row 2 gets a rounded bottom-right
                // corner and row 4 a rounded top-right corner, so both curve toward row 3. Every
                // other unflagged row stays square.
                when (getItemPosition(item)) {
                    currPosition - 1 -> {
                        background = getBgDrawable(
                            com.torvenix.chongya.basecommons.R.color.color_202225,
                            rightBottomRadius = DensityUtils.dp2pxFloat(this@GameTagAdapter.context, 8f)
                        )
                    }
                    currPosition + 1 -> {
                        background = getBgDrawable(
                            com.torvenix.chongya.basecommons.R.color.color_202225,
                            rightTopRadius = DensityUtils.dp2pxFloat(this@GameTagAdapter.context, 8f)
                        )
                    }
                    else -> {
                        background = getBgDrawable(com.torvenix.chongya.basecommons.R.color.color_202225)
                    }
                }
            }
        }
    }
}
