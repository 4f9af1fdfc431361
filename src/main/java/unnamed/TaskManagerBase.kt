/*
 * Defines the activity service that guest processes call. ActivityManagerInterface lists the
 * intent and task queries. TaskManagerBase, a Binder, adds the lifecycle, launch, finish and
 * intent-resolution operations for a concrete manager to implement. The two intent queries of the
 * interface are routed to resolveIntent and resolveIntents, so an implementer supplies only those
 * two.
 */
package unnamed

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * The activity side of the engine's system service, as guest processes call it.
 */
interface ActivityManagerInterface {
    fun createTaskIntent(token: IBinder, intent: Intent, processId: Int): Intent?
    fun getIntents(token: IBinder, intents: Array<Intent>, processId: Int): Array<Intent>?
    fun getRecentTasks(maxNum: Int, flags: Int, processId: Int): ArrayList<ActivityManager.RecentTaskInfo>
    fun getTasks(maxNum: Int, processId: Int): ArrayList<ActivityManager.RunningTaskInfo>
}

abstract class TaskManagerBase : Binder(), ActivityManagerInterface {
    abstract fun getCallingActivity(token: IBinder): ComponentName?
    abstract fun getCallingPackage(token: IBinder): String?
    abstract fun startActivityAsync(intent: Intent, userId: String?)
    abstract fun activityDestroyed(token: IBinder)
    abstract fun onActivityCreated(token: IBinder?, record: IBinder?)
    abstract fun removeTasks(packageName: String?, className: String?)
    abstract fun launchApp(packageName: String?, userId: String?): Boolean
    abstract fun startApp(packageName: String?, userId: String?)
    abstract fun finishActivity(token: IBinder, finishTask: Int): Boolean
    abstract fun wrapPendingIntent(intent: Intent, type: Int, processId: Int): Intent?
    abstract fun attachApplication(thread: IBinder?, packageName: String?, processName: String?, userId: String?, processId: Int)
    abstract fun resolveIntents(caller: IBinder?, intents: Array<Intent>?, processId: Int): Array<Intent>?
    abstract fun resolveIntent(caller: IBinder?, intent: Intent?, processId: Int): Intent?

    override fun createTaskIntent(token: IBinder, intent: Intent, processId: Int): Intent? =
        resolveIntent(token, intent, processId)

    /**
     * The token is passed as the caller and processId passes through unchanged, so the result
     * depends only on resolveIntents.
     */
    override fun getIntents(token: IBinder, intents: Array<Intent>, processId: Int): Array<Intent>? =
        resolveIntents(token, intents, processId)
}
