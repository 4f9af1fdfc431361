/*
 * Collects region, language and time zone values. It prefers the SIM country and otherwise uses
 * the first configured locale.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.util.Locale
import java.util.TimeZone

object RegionInfoUtils {
    /**
     * 国家/地区码：SIM 卡所在国家，取不到时用系统语言的地区
     */
    @JvmStatic
    fun getAreaCode(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val simCountry = tm?.simCountryIso
        // SIM ISO codes arrive in lowercase and are uppercased to match Locale.country, so us
        // becomes US. The locale country used as a fallback can be empty.
        return if (!TextUtils.isEmpty(simCountry)) simCountry!!.uppercase(Locale.ROOT)
        else currentLocale(context).country
    }

    /** 语言-地区，如 zh-CN */
    @JvmStatic
    fun getLanguageAreaCode(context: Context): String {
        val locale = currentLocale(context)
        // With no country set, only the language is returned, for example en instead of en-US.
        return if (TextUtils.isEmpty(locale.country)) locale.language else "${locale.language}-${locale.country}"
    }

    @JvmStatic
    fun getTimeZone(): String = TimeZone.getDefault().id

    @JvmStatic
    fun getVersionCode(context: Context): Int = ChannelUtils.getVersionCode(context)

    private fun currentLocale(context: Context): Locale {
        val locales = context.resources.configuration.locales
        return if (locales.isEmpty) Locale.getDefault() else locales[0]
    }
}
