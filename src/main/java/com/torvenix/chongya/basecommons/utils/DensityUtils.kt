/*
 * Converts dp to pixels with the given context's density, and reads dimension resources through
 * the application's resources.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import com.torvenix.chongya.basecommons.base.BaseApplication

object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp2pxFloat(context, dp) + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dp2pxFloat(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun getDimensionPixelSize(resId: Int): Int =
        BaseApplication.baseApplication.resources.getDimensionPixelSize(resId)
}
