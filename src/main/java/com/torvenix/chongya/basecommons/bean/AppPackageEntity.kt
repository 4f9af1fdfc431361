package com.torvenix.chongya.basecommons.bean

/**
 * The APK of a game: where to download it and what it is.
 */
data class AppPackageEntity(
    var appId: Long = 0L,
    var packageName: String? = null,
    var originPackageName: String? = null,
    var version: String? = null,
    var versionCode: String? = null,
    var size: Long = 0L,
    var sizeStr: String? = null,
    var downloadUrl: String? = null,
    var downloadUrlMd5: String? = null,
    var signature: String? = null,
)
