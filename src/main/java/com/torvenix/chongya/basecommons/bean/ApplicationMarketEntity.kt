package com.torvenix.chongya.basecommons.bean

/**
 * An app store and the package this app has in it.
 */
data class ApplicationMarketEntity(
    var storePackageName: String? = null,
    var bamenPackageName: String? = null,
)
