package com.torvenix.chongya.basecommons.network

import com.torvenix.chongya.basecommons.network.service.CommonService
import constants.AppConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit for the backend at AppConstants.BASE_URL.
 */
class OverSeasDomainRetrofit private constructor(val baseUrl: String) {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <T> getApiService(service: Class<T>): T = retrofit.create(service)

    /** This Retrofit's CommonService, made on first use; getInstance1() follows a base-URL change. */
    val commonService: CommonService by lazy { getApiService(CommonService::class.java) }

    companion object {
        @Volatile
        private var instance: OverSeasDomainRetrofit? = null

        /**
         * The instance for the current base URL; a new one when the setting has changed.
         */
        @JvmStatic
        fun getInstance1(): OverSeasDomainRetrofit {
            val url = AppConstants.BASE_URL
            instance?.let { if (it.baseUrl == url) return it }
            return synchronized(this) {
                instance?.takeIf { it.baseUrl == url } ?: OverSeasDomainRetrofit(url).also { instance = it }
            }
        }
    }
}
