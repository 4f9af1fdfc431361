package com.torvenix.chongya.sandbox.bean

/**
 * A banner of a country group: its image, the app or page it opens.
 */
data class OverseasAdvBean(
    var id: Int = 0,
    var countryGroupBannerImageId: Int = 0,
    var title: String? = null,
    var imageUrl: String? = null,
    var jumpUrl: String? = null,
    var appId: Int = 0,
)
