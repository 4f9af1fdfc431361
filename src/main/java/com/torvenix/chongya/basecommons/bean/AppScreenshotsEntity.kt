package com.torvenix.chongya.basecommons.bean

/**
 * A game screenshot; attribute is "horizontal" or "vertical".
 */
data class AppScreenshotsEntity(
    var url: String? = null,
    var attribute: String? = null,
)
