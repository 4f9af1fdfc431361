package com.torvenix.chongya.backend

import android.os.Looper
import androidx.lifecycle.LiveData
import constants.AppConstants
import org.junit.Assert.fail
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

/** Runs the tasks due on the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] (work of other threads posts back to it); fails after 20 s naming [what]. */
fun await(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        idle()
        Thread.sleep(10)
    }
}

/** Runs the main looper until the LiveData has been set (the requests run on IO threads). */
fun <T> LiveData<T>.await(): T? {
    var set = false
    observeForever { set = true }
    await("a value of the LiveData") { set }
    return value
}
