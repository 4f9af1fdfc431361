/*
 * Declares the service, broadcast, content provider and process operations that the engine's
 * system service implements. As a Binder subclass, an implementation can be passed between
 * processes. ServiceBridge holds publishService apart from the rest.
 */
package unnamed

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.IBinder

interface ServiceBridge {
    fun publishService(token: IBinder?, intent: Intent?, binder: IBinder?): Boolean
}

/**
 * The service, receiver, provider and process side of the engine's system service.
 */
abstract class BaseServiceProxy : Binder(), ServiceBridge {
    abstract fun stopServiceToken(className: ComponentName?, token: IBinder?, startId: Int): Boolean
    /**
     * Both filters are nullable. AppLauncher.killAllApps passes null for both, and
     * InnerAppManager.uninstallAppFully passes only a package name.
     */
    abstract fun killProcesses(packageName: String?, targetProcess: String?)
    abstract fun checkPermission(callingProcess: String?, requestingProcess: String?): Boolean
    abstract fun getRunningAppProcesses(pid: Int): ArrayList<ActivityManager.RunningAppProcessInfo>
    abstract fun bindService(intent: Intent?, token: IBinder?, targetProcess: String?): Int
    abstract fun removeConnection(callback: IBinder)
    abstract fun clearCaches()
    abstract fun startService(serviceIntent: Intent, processName: String?): ComponentName?
    abstract fun removeBinder(token: IBinder?): Boolean
    abstract fun broadcastIntent(intent: Intent?, targetProcess: String?, resolvedType: Int): Int
    abstract fun unbindService(intent: Intent?, targetProcess: String?): Int
    /**
     * outAuthority is a mutable array parameter, so an implementation can write into it in
     * addition to returning a binder.
     */
    abstract fun getContentProvider(authority: String?, userId: String?, outAuthority: Array<String>, pid: Int): IBinder?
    abstract fun getServiceBinder(name: ComponentName?, processTarget: String?): IBinder?
    abstract fun registerReceiver(pid: Int, binder: IBinder?, filter: IntentFilter?)
}
