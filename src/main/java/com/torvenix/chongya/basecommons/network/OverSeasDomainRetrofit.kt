/*
 * Builds one Retrofit, over OkHttp and Gson, for a base URL and hands out service proxies from it.
 * getInstance compares the stored base URL with AppConstants.BASE_URL on every call and builds a
 * new instance when they differ.
 */
package com.torvenix.chongya.basecommons.network

import android.os.Handler
import android.os.Looper
import com.torvenix.chongya.basecommons.network.service.CommonService
import constants.AppConstants
import event.InterceptEvent
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit for the backend at AppConstants.BASE_URL. A request the backend refuses for the user's
 * region posts InterceptEvent on the main thread.
 */
class OverSeasDomainRetrofit private constructor(val baseUrl: String) {

    /**
     * The interceptor returns each response unchanged and posts one InterceptEvent per refused
     * response, before Retrofit turns that non-2xx code into an HttpException for a suspend call.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    chain.proceed(chain.request()).also {
                        // 所在地区不提供服务：打开拦截页
                        if (it.code == REGION_REFUSED) mainHandler.post { EventBus.getDefault().post(InterceptEvent()) }
                    }
                }
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Each call builds a new proxy; commonService caches one per instance.
     */
    fun <T> getApiService(service: Class<T>): T = retrofit.create(service)

    /** This Retrofit's CommonService, made on first use; getInstance() follows a base-URL change. */
    val commonService: CommonService by lazy { getApiService(CommonService::class.java) }

    companion object {
        /** The backend's answer to a request from a region it does not serve. */
        const val REGION_REFUSED = 451

        /**
         * Posting through the main looper delivers the event on the main thread, whatever thread
         * OkHttp ran on.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        @Volatile
        private var instance: OverSeasDomainRetrofit? = null

        /**
         * The instance for the current base URL; a new one when the setting has changed.
         */
        @JvmStatic
        fun getInstance(): OverSeasDomainRetrofit {
            val url = AppConstants.BASE_URL
            // This lock-free fast path holds while the URL is unchanged. After BASE_URL moves from
            // A to B the check fails and a B instance replaces the A one, whose existing holders
            // keep calling A.
            instance?.let { if (it.baseUrl == url) return it }
            return synchronized(this) {
                instance?.takeIf { it.baseUrl == url } ?: OverSeasDomainRetrofit(url).also { instance = it }
            }
        }
    }
}
