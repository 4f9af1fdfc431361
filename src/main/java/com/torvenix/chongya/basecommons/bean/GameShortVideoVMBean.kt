package com.torvenix.chongya.basecommons.bean

/**
 * A page of a feed row's data set, with the row it was asked for.
 */
data class GameShortVideoVMBean(
    val dataId: Int,
    val showSize: Int,
    val dataList: List<AppInfoEntity>?,
)
