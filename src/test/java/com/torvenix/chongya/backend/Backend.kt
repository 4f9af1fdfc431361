package com.torvenix.chongya.backend

import constants.AppConstants
import java.net.ServerSocket

/** Points the app at the running stand-in, or at a loopback port nothing listens on. */
object Backend {
    fun useStandIn(): String = point(BackendServer.start())

    fun useRefusedPort(): String = point("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")

    private fun point(url: String): String {
        System.setProperty("chongya.baseUrl", url)
        AppConstants.init(1)
        return url
    }
}
