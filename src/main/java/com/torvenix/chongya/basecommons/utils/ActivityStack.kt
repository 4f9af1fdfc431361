/*
 * Tracks live activities in creation order for code that has no screen of its own. Lifecycle
 * callbacks add and remove them, and re-adding an activity moves it to the end. The getters read
 * the ends of the list, and activity skips any activity that is already finishing.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Activity 管理栈，按创建顺序保存
 */
object ActivityStack {
    private val activities = CopyOnWriteArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** 最后创建的 Activity */
    @get:JvmName("lastActivityValue")
    val lastActivity: Activity?
        get() = activities.lastOrNull()

    fun getLastActivity(): Activity? = lastActivity

    /** 栈顶未结束的 Activity */
    @get:JvmName("activityValue")
    val activity: Activity?
        get() = activities.lastOrNull { !it.isFinishing }

    fun getActivity(): Activity? = activity

    fun getFirstActivity(): Activity? = activities.firstOrNull()
}
