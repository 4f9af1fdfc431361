package com.torvenix.chongya.bean

/**
 * A category or tag; flag marks the selected one.
 */
data class GameCategoryCommonEntity(
    var id: Int = 0,
    var name: String? = null,
    var flag: Boolean = false,
)
