/*
 * Starts ARouter navigation by path, optionally with a Bundle of extras, and initialises ARouter
 * against the application on the first navigation.
 */
package com.torvenix.chongya.basecommons.utils

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.torvenix.chongya.basecommons.base.BaseApplication

/**
 * ARouter 路由跳转
 */
object ArouterUtils {

    private var initialized = false

    private fun router(): ARouter {
        // The lock makes init run only once, even when the first navigations race on several
        // threads.
        synchronized(this) {
            if (!initialized) {
                ARouter.init(BaseApplication.baseApplication)
                initialized = true
            }
        }
        return ARouter.getInstance()
    }

    @JvmStatic
    fun byPath(path: String) {
        router().build(path).navigation()
    }

    @JvmStatic
    fun byPathParams(bundle: Bundle, path: String) {
        router().build(path).with(bundle).navigation()
    }
}
