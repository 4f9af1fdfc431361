package com.torvenix.chongya.basecommons.bean

/**
 * One row of the game feed: its style, the data set it pages through and its apps.
 */
data class GameShortVideoBean(
    var style: String? = null,
    var dataId: Int? = null,
    var name: String? = null,
    var showSize: Int = 0,
    var apps: MutableList<AppInfoEntity>? = null,
)
