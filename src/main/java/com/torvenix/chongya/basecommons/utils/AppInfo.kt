/*
 * Builds the app's display name and the web addresses of its agreement, privacy policy and usage
 * guide pages; each page path is web_files/<name>.html appended to AppConstants.BASE_URL.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import constants.AppConstants

/**
 * 应用名称与网页地址（协议、隐私政策、使用指南），网页在后台地址下
 */
object AppInfo {
    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getUserAgreement(context: Context): String = page("user_agreement")

    @JvmStatic
    fun getPrivacyAgreement(context: Context): String = page("privacy_policy")

    @JvmStatic
    fun getUseGuide(context: Context): String = page("use_guide")

    private fun page(name: String) = "${AppConstants.BASE_URL}web_files/$name.html"
}
