/*
 * Sends the user to an app's store listing by package name, starting from any context.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object GooglePlayUtils {
    private const val GOOGLE_PLAY = "com.android.vending"

    /** 在 Google Play 打开应用页；没有 Google Play 时交给浏览器 */
    @JvmStatic
    fun openGooglePlay(packageName: String, context: Context) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .setPackage(GOOGLE_PLAY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
