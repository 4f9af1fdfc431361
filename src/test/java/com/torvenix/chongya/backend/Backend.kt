package com.torvenix.chongya.backend

import android.os.Looper
import androidx.lifecycle.LiveData
import constants.AppConstants
import org.robolectric.Shadows.shadowOf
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

/** Runs the main looper until the LiveData has been set (the requests run on IO threads). */
fun <T> LiveData<T>.await(): T? {
    var set = false
    observeForever { set = true }
    val end = System.currentTimeMillis() + 10_000
    while (!set && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return value
}
