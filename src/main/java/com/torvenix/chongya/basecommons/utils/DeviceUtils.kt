/*
 * Forwards to AppUuidUtils for the per-install uuid.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context

object DeviceUtils {
    @JvmStatic
    fun getAppUuid(context: Context): String = AppUuidUtils.getAppUuid(context)
}
