/*
 * Gives BasePageLoadActivity the same EventBus wiring: it is registered from onCreate to
 * onDestroy, and delete, uninstall and install-completed events pass their Any? payloads to hooks
 * that are empty by default.
 */
package com.torvenix.downframework.ui.activity

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.torvenix.chongya.basecommons.base.activity.BasePageLoadActivity
import com.torvenix.downframework.manage.DownloadMessenger
import event.AppDeleteEvent
import event.AppInstallCompletedEvent
import event.AppUninstalledEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseObserverPageLoadActivity<Y, T : ViewDataBinding> : BasePageLoadActivity<Y, T>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        DownloadMessenger.getInstance().init(this)
    }

    override fun onDestroy() {
        // Unregistering mirrors the registration in onCreate, so the bus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        // Each activity of this kind inits and releases the shared DownloadMessenger instance.
        DownloadMessenger.getInstance().release()
    }

    /**
     * No thread mode is given, so handlers run on whichever thread posted the event.
     */
    @Subscribe
    open fun onEvent(event: AppDeleteEvent) {
        handleAppDelete(event.`object`)
    }

    @Subscribe
    open fun onEvent(event: AppUninstalledEvent) {
        // An uninstalled event goes to handleException rather than to a hook of its own name.
        handleException(event.`object`)
    }

    @Subscribe
    open fun onEvent(event: AppInstallCompletedEvent) {
        updateProgress(event.`object`)
    }

    open fun handleAppDelete(`object`: Any?) {}

    /**
     * 接受事件异常事件情况
     */
    open fun handleException(`object`: Any?) {

    }

    /**
     * The returned 0 is discarded by onEvent, so an override's result changes nothing here.
     */
    open fun updateProgress(`object`: Any?) = 0

}
