/*
 * Builds the map of shared request parameters: app identity, install uuid, region and language,
 * time zone, and device model and OS version. A null context falls back to the application.
 * getPublicParamsString runs the same map through formOf to get string values.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.network.service.formOf

/**
 * 接口公共参数
 */
class CommonParams {
    companion object {
        @JvmStatic
        fun getPublicParams(context: Context?): MutableMap<String, Any> {
            val ctx = context ?: BaseApplication.baseApplication
            // Each call builds a new map with fresh values, so a caller can change it without
            // affecting other requests.
            val map = HashMap<String, Any>()
            map["packageName"] = ctx.packageName
            map["versionCode"] = ChannelUtils.getVersionCode(ctx)
            map["versionName"] = ChannelUtils.getAppVersionName(ctx)
            map["uuid"] = AppUuidUtils.getAppUuid(ctx)
            map["areaCode"] = RegionInfoUtils.getAreaCode(ctx)
            map["languageAreaCode"] = RegionInfoUtils.getLanguageAreaCode(ctx)
            map["timeZone"] = RegionInfoUtils.getTimeZone()
            map["equipmentModel"] = SystemUtil.getSystemModel()
            map["equipmentVersion"] = SystemUtil.getSystemVersion()
            return map
        }

        @JvmStatic
        fun getPublicParams(): MutableMap<String, Any> = getPublicParams(null)

        @JvmStatic
        fun getPublicParamsString(context: Context?): MutableMap<String, String> =
            HashMap(formOf(getPublicParams(context)))
    }
}
