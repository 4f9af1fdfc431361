/*
 * Builds one HttpProxyCacheServer on the first request and returns that same instance afterwards.
 * The lock stops two first callers from building two servers, and passing the application context
 * keeps the server from holding on to an activity.
 */
package videoproxy

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer

/**
 * One caching proxy for the whole app; players pass their video urls through it.
 */
object VideoCacheProxy {
    private var proxy: HttpProxyCacheServer? = null

    @JvmStatic
    @Synchronized
    fun getProxy(context: Context): HttpProxyCacheServer =
        proxy ?: HttpProxyCacheServer(context.applicationContext).also { proxy = it }
}
