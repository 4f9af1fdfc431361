/*
 * Resolves an incoming wrapped intent into the activities that can handle it, starts one of them,
 * and then finishes itself. onCreate hands the intent to MainHandler.executor, where
 * resolveAndLaunch unwraps it with ProxyIntentReader and queries VirtualPackageManager. It then
 * stores a LaunchRecord in ApplicationHolder and branches on the match count: none finishes, one
 * launches directly, and several show a chooser dialog. launchComponent fixes the explicit
 * component and may swap in an ActivityTaskRegistry intent, then startIntent adds task flags,
 * starts the intent and finishes this activity.
 */
package top.bienvenido.mundo.manifest

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ComponentInfo
import android.os.Bundle

import unnamed.ComponentFilter
import unnamed.ProxyIntentReader
import unnamed.ActivityTaskRegistry
import unnamed.ApplicationHolder
import unnamed.VirtualPackageManager
import unnamed.MainHandler
import unnamed.LaunchRecord

class MundoIntermediary : Activity() {

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // With no intent nothing is scheduled, and the activity is not finished here.
        val intent = intent ?: return
        // The chooser branch posts its dialog back with runOnUiThread before showing it.
        MainHandler.executor.execute { resolveAndLaunch(intent) }
    }

    fun resolveAndLaunch(intent: Intent) {
        try {
            // The pair's first value is the intent to launch and its second is the user id passed
            // to launchComponent; a null pair means nothing to launch.
            val unwrapped = ProxyIntentReader.resolve(intent)
            if (unwrapped == null) {
                finish()
                return
            }

            val computedIntent = unwrapped.first
            // A null query result becomes an empty list, which leads to the zero-match branch.
            val launches = VirtualPackageManager.queryIntentActivities(computedIntent, null, 0L) ?: arrayListOf()
            val detailsList = arrayListOf<ComponentInfo>()
            val filter = ComponentFilter()

            launches.forEach {
                val info = it.activityInfo
                // Each component's hash goes into the filter in the same order that detailsList
                // receives its info.
                filter.insert(ComponentName(info.packageName, info.name).hashCode())
                detailsList.add(info)
            }

            // The record is stored before branching, so it is set even when nothing matches.
            ApplicationHolder.setLaunchRecord(LaunchRecord(computedIntent, filter, detailsList))

            when (detailsList.size) {
                // With no match, the whole task is removed if FLAG_ACTIVITY_NEW_TASK is set;
                // otherwise only this activity finishes.
                0 -> finishTask(isNewTask(computedIntent))
                1 -> {
                    // The cast holds because every entry came from a ResolveInfo's activityInfo.
                    val activityInfo = detailsList[0] as ActivityInfo
                    // For a package unknown to VirtualPackageManager the user id is dropped, so
                    // the plain intent is started.
                    if (!VirtualPackageManager.exists(activityInfo.packageName)) {
                        launchComponent(computedIntent, null, activityInfo)
                    } else {
                        launchComponent(computedIntent, unwrapped.second, activityInfo)
                    }
                }
                else -> {
                    // Each label reads as the loaded label followed by the package in parentheses,
                    // in detailsList order.
                    val strings = detailsList.map {
                        val activityInfo = it as ActivityInfo
                        activityInfo.loadLabel(packageManager).toString() + " (" + activityInfo.packageName + ")"
                    }.toTypedArray()

                    // which indexes detailsList directly, because strings was built in the same
                    // order.
                    val prompt = AlertDialog.Builder(this).setItems(strings) { _, which ->
                        try {
                            val activityInfo = detailsList[which] as ActivityInfo
                            if (VirtualPackageManager.exists(activityInfo.packageName)) {
                                launchComponent(computedIntent, unwrapped.second, activityInfo)
                            } else {
                                launchComponent(computedIntent, null, activityInfo)
                            }
                        } catch (ignored: Exception) {
                            finishTask(isNewTask(computedIntent))
                        }
                    }.setNegativeButton("X") { _, _ ->
                        finishTask(isNewTask(computedIntent))
                    }.setOnDismissListener {
                        // A finished launch has already called finish, so isFinishing skips this;
                        // a dismissal with no choice still ends the activity.
                        if (!isFinishing) finishTask(isNewTask(computedIntent))
                    }
                    // If showing fails, the error is ignored and nothing else ends the activity
                    // here.
                    runOnUiThread(Runnable { try { prompt.show() } catch (ignored: Exception) {} })
                }
            }
        } catch (ignored: Exception) { }
    }

    /**
     * A new-task launch removes the whole task, while any other launch finishes only this
     * activity.
     */
    fun finishTask(newTask: Boolean) {
        if (newTask) {
            finishAndRemoveTask()
        } else {
            finish()
        }
    }

    fun startIntent(intent: Intent, ownPackage: Boolean) {
        try {
            val newTask = isNewTask(intent)

            // A same-task launch forwards the result to the target. In the other branch the
            // NEW_TASK flag is already set, so adding it changes nothing.
            if (!newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            startActivity(intent)

            // The task is removed only for a new-task launch outside this package; for example,
            // NEW_TASK with ownPackage true just calls finish.
            finishTask(newTask && !ownPackage)
        } catch (ignored: Exception) { }
    }

    fun launchComponent(intent: Intent, userId: String?, info: ActivityInfo) {
        try {
            // This mutates the caller's intent, so the shared computedIntent keeps the last chosen
            // component.
            intent.component = ComponentName(info.packageName, info.name)

            // The registry is asked only when there is a user id. A null answer falls back to the
            // explicit intent.
            val stubIntent = if (userId != null) ActivityTaskRegistry.resolveActivityIntent(intent, userId) else null
            // A registry intent is always treated as outside this package.
            if (stubIntent != null) {
                startIntent(stubIntent, false)
            } else {
                // ownPackage is true when the target is in this app's own package.
                startIntent(intent, info.packageName == packageName)
            }
        } catch (ignored: Exception) { }
    }

    /**
     * Any pause, such as the started activity coming to front, finishes this activity.
     */
    override fun onPause() {
        super.onPause()
        finish()
    }

    companion object {
        /**
         * The check is true only when FLAG_ACTIVITY_NEW_TASK (0x10000000) is set; flags of 0 give
         * false.
         */
        @JvmStatic
        fun isNewTask(intent: Intent): Boolean = (intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0
    }

}
