/*
 * Adapts Hermes connection events to an optional Boolean callback, which gets true when a service
 * connects and false when connecting fails.
 */
package com.torvenix.chongya.blackbox.utils

import android.util.Log

import joke.library.hermes.HermesListener
import joke.library.hermes.HermesService

/**
 * 用于绑定服务成功的回调
 */
class ModAloneUtilsConnectListener(private val isBindSuccess: ((isSuccess: Boolean) -> Unit)?) : HermesListener() {

    /**
     * The connected service's class name is only logged.
     */
    override fun onHermesConnected(service: Class<out HermesService>) {
        Log.w("hermes", "服务连接成功${service.name}::")
        isBindSuccess?.invoke(true)
    }

    /**
     * With a null callback, a failure is just logged.
     */
    override fun onHermesConnectedFail() {
        Log.w("lxy", "通信连接失败中")
        isBindSuccess?.invoke(false)
    }

}
