/*
 * Wraps each short-video bean in a multi-item row model for a multi-type list adapter. The row's
 * itemType comes from the bean's style string. transformAppInfoData maps a whole list in order and
 * keeps each bean and its dataId beside the type.
 */
package com.torvenix.chongya.bean.home

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvenix.chongya.basecommons.bean.GameShortVideoBean

/**
 * One row of the game feed, typed by its style for the row providers.
 */
data class GameHomeMultipleTypeModel(
    override var itemType: Int = TYPE_DOWNLOAD,
    var dataId: Int? = null,
    var data: GameShortVideoBean? = null,
) : MultiItemEntity {

    companion object {
        const val TYPE_BANNER = 2000
        const val TYPE_DOWNLOAD = 101
        const val TYPE_HORIZONTAL = 102
        const val TYPE_THREE_COLUMN = 103

        /**
         * Any style other than the three listed, null included, falls back to TYPE_DOWNLOAD; for
         * example "grid" gives 101.
         */
        private fun typeOf(style: String?): Int = when (style) {
            "banner" -> TYPE_BANNER
            "horizontal" -> TYPE_HORIZONTAL
            "three_column" -> TYPE_THREE_COLUMN
            else -> TYPE_DOWNLOAD
        }

        @JvmStatic
        fun transformAppInfoData(list: List<GameShortVideoBean>): MutableList<GameHomeMultipleTypeModel> =
            list.mapTo(mutableListOf()) { GameHomeMultipleTypeModel(typeOf(it.style), it.dataId, it) }
    }
}
