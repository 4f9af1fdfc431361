/*
 * Makes a Service a LifecycleOwner: each framework callback first reports to
 * ServiceLifecycleDispatcher, which moves the lifecycle that getLifecycle returns.
 */
package com.torvenix.chongya.basecommons.base

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher

/**
 * 带生命周期的 Service，lifecycleScope 等随服务销毁而取消
 */
abstract class LifecycleService : Service(), LifecycleOwner {
    private val dispatcher = ServiceLifecycleDispatcher(this)

    override fun onCreate() {
        // Each dispatcher call must come before super, as its name says, so the events follow the
        // service's own callback order.
        dispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        dispatcher.onServicePreSuperOnBind()
        // Binding starts the lifecycle but gives no binder; a subclass must override onBind to
        // return one.
        return null
    }

    @Deprecated("Deprecated in Java")
    override fun onStart(intent: Intent?, startId: Int) {
        dispatcher.onServicePreSuperOnStart()
        @Suppress("DEPRECATION")
        super.onStart(intent, startId)
    }

    override fun onDestroy() {
        dispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }

    override fun getLifecycle(): Lifecycle = dispatcher.lifecycle
}
