/*
 * Holds one process-wide MainAppCallback so shared code can query the host app's main screen and
 * its views. Every query reads the nullable field. Until setMainApp or initMainApp stores a
 * callback, the Boolean checks return false and the View getters return null, and setMainApp(null)
 * clears it again.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.view.View
import callback.MainAppCallback

object MainAppHolder {

    private var mainApp: MainAppCallback? = null

    fun setMainApp(mainApp: MainAppCallback?) {
        this.mainApp = mainApp
    }

    fun contentIsMainActivity(context: Context): Boolean {
        // Comparing with true maps a missing callback to false.
        return mainApp?.getMainActivity(context) == true
    }

    fun initMainApp(mainApp: MainAppCallback) {
        this.mainApp = mainApp
    }

    fun getMainApp(): MainAppCallback? {
        return mainApp
    }

    fun modFragmentIsVisibility(): Boolean {
        return mainApp?.modFragmentIsVisibility() == true
    }

    fun homeFragmentIsVisibility(): Boolean {
        return mainApp?.homeFragmentIsVisibility() == true;
    }

    /**
     * 获取首页 Mod 标签图标的 View
     */
    fun getModTabImage(): View? {
        return mainApp?.getModTabImage()
    }

    /**
     * 获取首页 Fragment 中的 MI 图标 View
     */
    fun getHomeFragmentMI(): View? {
        return mainApp?.getHomeFragmentMI()
    }
}
