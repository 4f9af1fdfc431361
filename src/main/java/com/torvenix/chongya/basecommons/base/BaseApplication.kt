/*
 * Provides the base Application class for the app and a companion that holds the process-wide
 * Application reference and the environment flag BM_ENV.
 */
package com.torvenix.chongya.basecommons.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDexApplication

open class BaseApplication : MultiDexApplication() {
    override fun onTerminate() {
        super.onTerminate()

    }


    companion object {
        /**
         * Assigned in BmApplication.onCreate. Reading it, or calling getBaseApplication(), before
         * then throws UninitializedPropertyAccessException.
         */
        @get:JvmName("baseApplicationValue")
        lateinit var baseApplication: Application
        /**
         * Passed to AppConstants.init during BmApplication startup; it defaults to 1.
         */
        var BM_ENV: Int = 1

        fun getBaseApplication(): Application = baseApplication

        fun getBaseApplicationContext(): Context {
            return baseApplication
        }
    }
}
