/*
 * Runs in two calls: attachBaseContext stores the context, sets up the storage directories and
 * empties the process and package registries. Then doOnCreate switches to the Application context,
 * may hook the stub activities, and loads the packages. The hook is installed only when
 * addLifecycleCallback ran before doOnCreate.
 */
package com.solrotro.virtualbox_core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.io.File
import unnamed.ActivityTaskRegistry
import unnamed.ApplicationHolder
import unnamed.FileStore
import unnamed.InstallPaths
import unnamed.IntentStubs
import unnamed.ProcessRegistry
import unnamed.StubActivity
import unnamed.VirtualPackageManager

/**
 * Starts the engine in the host process: storage, the installed packages, and the registry of the
 * stub activities.
 */
object VirtualBoxBootstrap {

    /**
     * Cleared after registering, so the callbacks are added once per addLifecycleCallback call
     * even if doOnCreate runs again.
     */
    private var lifecycleCallback = false

    fun attachBaseContext(context: Context) {
        ApplicationHolder.context = context
        FileStore.baseDir = File(context.filesDir, "mundo")
        // installDir lies under baseDir, so baseDir must be set first; mkdirs creates both levels
        // and leaves existing ones alone.
        InstallPaths.installDir = File(FileStore.baseDir, "app")
        InstallPaths.installDir.mkdirs()
        // A new host process starts with no guest process and nothing loaded.
        ProcessRegistry.clear()
        VirtualPackageManager.clear()
    }

    fun addLifecycleCallback() {
        lifecycleCallback = true
    }

    fun doOnCreate() {
        // If the context is not an Application, the earlier context stays and no hook is
        // registered, but the packages still load.
        val app = ApplicationHolder.context.applicationContext as? Application
        if (app != null) {
            ApplicationHolder.context = app
            if (lifecycleCallback) {
                lifecycleCallback = false
                app.registerActivityLifecycleCallbacks(StubCallbacks)
            }
        }
        VirtualPackageManager.load()
    }

    /**
     * Tells the task registry when a stub activity is created or destroyed.
     */
    private object StubCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is StubActivity) {
                // The record is read from the stub's launching intent.
                ActivityTaskRegistry.onActivityCreated(activity.activityToken, IntentStubs.getRecord(activity.intent))
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity is StubActivity) {
                ActivityTaskRegistry.activityDestroyed(activity.activityToken)
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
