/*
 * Reads the active network from the system ConnectivityManager on every call, through the
 * application context, and reports whether it is connected or mobile. Nothing is cached.
 */
package com.torvenix.chongya.download.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.torvenix.chongya.basecommons.base.BaseApplication

/**
 * 当前网络状态
 */
class BmNetWorkUtils {
    companion object {
        @Suppress("DEPRECATION")
        private fun activeNetwork(): NetworkInfo? {
            // The nullable cast lets a missing service yield null, which every caller reads as no
            // network.
            val cm = BaseApplication.baseApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return cm?.activeNetworkInfo
        }

        /** 是否有可用网络 */
        @JvmStatic
        fun isNetwork(): Boolean = activeNetwork()?.isConnected == true

        /**
         * Gives the same answer as isNetwork.
         */
        @JvmStatic
        fun isNetworkAvailable(): Boolean = isNetwork()

        @JvmStatic
        fun isConnected(): Boolean = isNetwork()

        /** 当前连接是否为移动数据 */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun isMobileData(): Boolean {
            val info = activeNetwork() ?: return false
            // Wi-Fi and every other network type give false.
            return info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE
        }
    }
}
