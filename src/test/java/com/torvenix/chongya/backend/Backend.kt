/*
 * Helpers shared by the backend tests. Backend rewrites the base and ads URL system properties and
 * calls AppConstants.init(1), so later requests go to the chosen address. standInApk chains a
 * detail request with a plain OkHttp download. The await helpers spin the Robolectric main looper
 * until a result posted from a background thread can be seen.
 */
package com.torvenix.chongya.backend

import android.os.Looper
import androidx.lifecycle.LiveData
import com.torvenix.chongya.basecommons.bean.AppPackageEntity
import com.torvenix.chongya.repo.CommonGameCategoryRepo
import constants.AppConstants
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket

/** Points the app at the running stand-in, or at a loopback port nothing listens on. */
object Backend {
    fun useStandIn(): String = point(BackendServer.start())

    /**
     * ServerSocket(0) takes a free port from the OS, and use closes it at once, so nothing is
     * listening there when the app later connects and the connection is refused.
     */
    fun useRefusedPort(): String = point("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")

    private fun point(url: String): String {
        System.setProperty("chongya.baseUrl", url)
        System.setProperty("chongya.adsUrl", url + "web_files/Ads.txt")
        AppConstants.init(1)
        return url
    }
}

/** Fetches the APK of the stand-in's game [id] into [file] from the address its details give; returns their package entry. */
fun standInApk(id: Int, file: File): AppPackageEntity = runBlocking {
    // The detail flow must emit exactly one item, or single() throws, and both the item and its
    // androidPackage must be non-null.
    val pkg = CommonGameCategoryRepo().getAppDetailInfo(mutableMapOf<String, Any>("id" to id)).toList().single()!!.androidPackage!!
    OkHttpClient().newCall(Request.Builder().url(pkg.downloadUrl!!).build()).execute().use { file.writeBytes(it.body!!.bytes()) }
    pkg
}

/** Runs the tasks due on the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] (work of other threads posts back to it); fails after 20 s naming [what]. */
fun await(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        idle()
        // The short sleep gives the IO threads time to make progress between looper passes instead
        // of spinning without pause.
        Thread.sleep(10)
    }
}

/** Runs the main looper until the LiveData has been set (the requests run on IO threads). */
fun <T> LiveData<T>.await(): T? {
    var set = false
    // The observer is never removed and only sets the flag. The value is then read back from the
    // LiveData itself, so a posted null still counts as set and is returned as null.
    observeForever { set = true }
    await("a value of the LiveData") { set }
    return value
}
