/*
 * Reports the device model, the OS release string and a device id.
 */
package com.torvenix.chongya.basecommons.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

class SystemUtil {
    companion object {
        /** 手机型号 */
        fun getSystemModel(): String = Build.MODEL ?: ""

        /** 系统版本 */
        fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

        /**
         * 设备 id：ANDROID_ID，取不到时用本应用的 uuid
         */
        @SuppressLint("HardwareIds")
        fun getDeviceID(context: Context): String {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // An empty or null ANDROID_ID falls back to the per-install uuid from AppUuidUtils, so
            // the result stays the same for this install.
            return if (TextUtils.isEmpty(androidId)) AppUuidUtils.getAppUuid(context) else androidId
        }
    }
}
