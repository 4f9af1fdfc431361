package com.torvenix.chongya.basecommons.bean

/**
 * A game video; displayWay is "horizontal" or "vertical".
 */
data class AppVideoEntity(
    var url: String? = null,
    var thumbnail: String? = null,
    var displayWay: String? = null,
)
