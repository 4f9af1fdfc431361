package com.torvenix.chongya.basecommons.bean

/**
 * A game as the backend describes it.
 */
data class AppInfoEntity(
    var id: Int = 0,
    var name: String? = null,
    var icon: String? = null,
    var androidPackage: AppPackageEntity? = null,
    var keywords: List<AppKeywordsEntity>? = null,
    var tags: List<TagsEntity>? = null,
    var labels: List<LabelsEntity>? = null,
    var appVideos: List<AppVideoEntity>? = null,
    var screenshots: List<AppScreenshotsEntity>? = null,
    var supportSecondPlay: Int = 0,
    var startMode: Int = 0,
    var categoryId: Int = 0,
    var frameworkSign: Int = 0,
    var enableDownInternetStart: Int = 0,
    var googleServiceSwitch: Boolean = false,
    var updateTime: String? = null,
    var features: String? = null,
    var tips: String? = null,
    var introduction: String? = null,
)
