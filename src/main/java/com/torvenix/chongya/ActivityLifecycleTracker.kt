/*
 * Keeps app-wide bookkeeping of activities: each created activity is added to ActivityStack and
 * removed when destroyed, and activityCount follows start/stop pairs. While
 * AppConstants.MOD_DOWNLOAD_INSTALL_START_LOAD is set, every resumed activity gets a
 * FloatLoadView. Only one float view is held at a time, and it is recycled when a newer one
 * replaces it or when its host activity is destroyed.
 */
package com.torvenix.chongya

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.torvenix.chongya.basecommons.baseFloat.FloatLoadView
import com.torvenix.chongya.basecommons.utils.ActivityStack
import constants.AppConstants

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started but not yet stopped; for example, after A starts, B starts and
     * A stops, the value is 1.
     */
    private var activityCount = 0
    private var modLoadView: FloatLoadView? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        //Activity创建时，把Activity加入管理类
        ActivityStack.addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (AppConstants.MOD_DOWNLOAD_INSTALL_START_LOAD) {
            // Recycling the previous view before creating a new one keeps a single float view
            // alive; resuming B while A's view exists recycles A's view and shows a new one on B.
            if (modLoadView != null) {
                modLoadView?.recycle()
                modLoadView = null
            }
            modLoadView = FloatLoadView(activity)
            modLoadView?.show()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        //Activity销毁时，把Activity从管理类中移除
        ActivityStack.removeActivity(activity)
        // The float view goes with the activity it was shown on.
        if (modLoadView?.activity === activity) {
            modLoadView?.recycle()
            modLoadView = null
        }
    }
}
