/*
 * Tracks the activities of apps handled through VirtualPackageManager or the host, and decides for
 * each launch which task and process an activity joins and which intent the host actually starts.
 * tokenRecords maps activity tokens to TaskRecord objects, and taskStacks holds one deque per task
 * id with the root first and the newest record last. attachActivity fills both maps after
 * onActivityCreated, and removeTokenRecord and removeProcessActivities trim them. resolveIntent
 * does the main work: it matches activities, picks a task by caller or affinity, applies
 * launch-mode and clear or single-top rules, and returns a stub intent built by IntentStubs.
 * getTasks and getRecentTasks turn the stacks back into ActivityManager task info, and most
 * methods swallow exceptions and return null, false or an empty list.
 */
package unnamed

import android.app.ActivityManager
import android.app.TaskInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Binder
import android.os.IBinder
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import top.bienvenido.mundo.manifest.MundoService.Companion.STUB

/**
 * A single shared instance. Its maps are concurrent collections, so the lookup methods can iterate
 * them while tasks posted to TaskThread add or remove entries.
 */
object ActivityTaskRegistry : TaskManagerBase() {

    // activity token -> record
    val tokenRecords = ConcurrentHashMap<IBinder, TaskRecord>()

    // task id -> activity stack, root first
    val taskStacks = ConcurrentHashMap<Int, ConcurrentLinkedDeque<TaskRecord>>()

    /**
     * Used only to bring a matched task to the front in resolveIntent. The !! throws during object
     * initialization if the system service is not available.
     */
    val activityManager = ApplicationHolder.context.getSystemService(Context.ACTIVITY_SERVICE)!! as ActivityManager

    /**
     * Undoes attachActivity for one token. It drops the token entry, removes the record from its
     * process's activity list and deletes it from its task stack, scanning from the top (newest)
     * end. A stack left empty is removed from taskStacks, so later scans never meet an empty task.
     * A null or unknown token does nothing, and any exception is ignored.
     */
    fun removeTokenRecord(binder: IBinder?) {
        try {
            val record = binder?.let { tokenRecords.remove(it) }
            if (record != null) {
                record.process.activities.remove(record)
                taskStacks[record.taskId]?.apply {
                    var iter = descendingIterator()
                    iter?.run {
                        while (hasNext()) {
                            // Only the first matching record found from the top is removed, and
                            // the scan stops there.
                            if (next()?.let { it == record } == true) {
                                remove()
                                if (isEmpty()) {
                                    // The stack is keyed by record.taskId, which attachActivity
                                    // sets before it stacks the record.
                                    taskStacks.remove(record.taskId)
                                }
                                break
                            }
                        }
                    }
                }
            }
        } catch (_: Exception) { }
    }

    /**
     * Every fallback gets a new intent, so flags a caller adds to it do not reach later callers.
     */
    val homeIntent: Intent get() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)

    // invoked with (activity token, false) to finish an activity
    val finishCallback: Lambda<*> = if (ApiLevel.isNewest) {
        // The checks run newest first, so a device that passes several ApiLevel checks gets the
        // newest variant. finishActivities invokes the chosen lambda with the token and false.
        FinishActivityNewest.instance
    } else if (ApiLevel.isNewer) {
        FinishActivityNewer.instance
    } else if (ApiLevel.isNew) {
        FinishActivityNew.instance
    } else {
        FinishActivityLegacy.instance
    }

    /**
     * Answers from the caller reference stored in the record when resolveIntent created it.
     * Returns null if the token is unknown, the record had no caller, or the weakly held caller
     * record has been collected.
     */
    override fun getCallingActivity(token: IBinder): ComponentName? {
        return try {
            tokenRecords[token]?.callerRef?.get()?.componentName()
        } catch (e: Exception) { null }
    }

    /**
     * Same lookup as getCallingActivity, but returns the package name from the caller record's
     * ActivityInfo.
     */
    override fun getCallingPackage(token: IBinder): String? {
        return try {
            tokenRecords[token]?.callerRef?.get()?.info?.packageName
        } catch (e: Exception) { null }
    }

    // intent flags carried over to the stub intent
    val taskFlagMask = intArrayOf(
        Intent.FLAG_ACTIVITY_FORWARD_RESULT, Intent.FLAG_ACTIVITY_NO_ANIMATION, Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,
        Intent.FLAG_ACTIVITY_NO_HISTORY, Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    ).fold(0) { mask, flag -> mask or flag }

    // maps an activity token to its task id
    val taskIdResolver: Lambda<*> = if (ApiLevel.isNewest) {
        // Same newest-first choice as finishCallback, with only three variants; anything below
        // isNewer gets the legacy resolver. attachActivity calls it with a token when a record has
        // no task id yet.
        TaskIdResolverNewest.instance
    } else if (ApiLevel.isNewer) {
        TaskIdResolverNewer.instance
    } else {
        TaskIdResolverLegacy.instance
    }

    /**
     * Synchronized, so threads reading it for the first time at once all get one value.
     */
    val lazyTaskToken = lazy(LazyThreadSafetyMode.SYNCHRONIZED, TaskTokenProvider.instance)
    /**
     * Reaches TaskInfo's declared token field by reflection, so the task info built here can carry
     * a token. If the API level has no TaskInfo, or the field lookup throws, Accessor.NONE is used
     * instead.
     */
    val tokenAccessor = if (ApiLevel.hasTaskInfo) {
        try {
            // Setting isAccessible lets the later set calls in toRunningTaskInfo and
            // toRecentTaskInfo write the field even when it is not public.
            val field = TaskInfo::class.java.getDeclaredField("token").apply { isAccessible = true }
            FieldAccessor(field)
        } catch (_: Exception) {
            Accessor.NONE
        }
    } else {
        Accessor.NONE
    }

    /**
     * Copies each ResolveInfo's activityInfo into output in order and stops right after the first
     * one that belongs to record's package. Example: for results A in package x, B in package y
     * and C in package y, with record in package y, output gets A and B. With a null record the
     * comparison is against null, so no package stops the loop and every entry passes.
     */
    fun collectActivities(
        output: ArrayList<ActivityInfo>,
        resolveInfos: List<ResolveInfo>,
        record: ProcessRecord?,
        checkPackage: Boolean
    ) {
        for (info in resolveInfos) {
            val activityInfo = info.activityInfo
            // With checkPackage, which queryActivities uses for host results, entries whose
            // package VirtualPackageManager.hasPackage rejects are skipped.
            if (checkPackage && !VirtualPackageManager.instance.hasPackage(activityInfo.packageName)) continue;
            output.add(activityInfo)
            if (activityInfo.packageName == record?.packageName) break;
        }
    }

    /**
     * Resolving and starting run on TaskThread.executor, so this returns before the intent is
     * examined, and any failure there is never reported back.
     */
    override fun startActivityAsync(intent: Intent, userId: String?) {
        TaskThread.executor.execute { launchIntent(intent, userId) }
    }

    /**
     * Builds a RunningTaskInfo from one stack. The root record gives the id, the base activity
     * and, on isNewer, the base intent. The last record gives the top activity, and the deque size
     * serves as both the activity count and numRunning. The stack must not be empty, because first
     * and last throw NoSuchElementException on an empty deque; getTasks catches that and returns
     * an empty list.
     */
    fun toRunningTaskInfo(stack: ConcurrentLinkedDeque<TaskRecord>): ActivityManager.RunningTaskInfo {
        val info = ActivityManager.RunningTaskInfo()
        val front = stack.first
        val back = stack.last
        info.id = front.taskId
        TaskInfoBaseActivitySetter.setBaseActivity(info, front.componentName())
        TaskInfoTopActivitySetter.setTopActivity(info, back.componentName())
        TaskInfoNumActivitiesSetter.setNumActivities(info, stack.size)
        info.numRunning = stack.size
        if (ApiLevel.isNewer) {
            TaskInfoTaskIdSetter.setTaskId(info, front.taskId)
            TaskInfoBaseIntentSetter.setBaseIntent(info, front.intent)
        }
        if (ApiLevel.hasTaskInfo) {
            // Every task gets the same token object from lazyTaskToken, which is created on first
            // use.
            tokenAccessor.set(info, lazyTaskToken.value)
        }
        return info
    }

    /**
     * Returns at most maxNum tasks of the given process, in taskStacks iteration order.
     * includeExcluded is true here, so tasks started with FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS are
     * listed as well. Example: maxNum -1 makes count -1, ArrayList(-1) throws
     * IllegalArgumentException, and the caller gets an empty list.
     */
    override fun getTasks(maxNum: Int, processId: Int): ArrayList<ActivityManager.RunningTaskInfo> {
        return try {
            val stacks = collectTaskStacks(processId, true)
            val count = minOf(maxNum, stacks.size)
            ArrayList<ActivityManager.RunningTaskInfo>(count).apply {
                repeat(count) { add(toRunningTaskInfo(stacks[it])) }
            }
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * Uses the first queried activity only to get a process record from ProcessRegistry for its
     * package, process name and userId. It then runs the full resolveIntent with no caller against
     * that process. Returns null when nothing matches, when no process record is available, or
     * when anything throws.
     */
    fun resolveActivityIntent(intent: Intent, userId: String?) : Intent? {
        try {
            val activities = queryActivities(intent, null)
            if (activities?.isNotEmpty() == true) {
                val info = activities[0]
                val processRecord = ProcessRegistry.processRecord(info.packageName, info.processName, userId)
                if (processRecord == null) return null
                return resolveIntent(null, intent, processRecord)
            }
        } catch (e: Exception) { }
        return null
    }

    override fun activityDestroyed(token: IBinder) {
        // Posting to TaskThread.handler keeps this cleanup in order after the attachActivity that
        // onActivityCreated posted earlier for the same token.
        TaskThread.handler.post { removeTokenRecord(token) }
    }

    /**
     * Resolves the package's launcher activity (ACTION_MAIN with CATEGORY_LAUNCHER, limited to the
     * package). It asks VirtualPackageManager when the package is in its packages map, and the
     * host otherwise. Returns null when there is no match or on any exception.
     */
    fun findActivityInfo(packageName: String?): ActivityInfo? {
        return try {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
            val pkgMgr = VirtualPackageManager.instance
            if (VirtualPackageManager.packages.containsKey(packageName)) {
                pkgMgr.resolveActivity(intent, null, 0L)?.activityInfo
            } else {
                (ApplicationHolder.callHost(HostResolveActivity(intent)) as ResolveInfo?)?.activityInfo
            }
        } catch (e: Exception) { null }
    }

    /**
     * True only when a launcher activity is found and ProcessRegistry already holds a record under
     * the key built from the package, that activity's process name and userId. It never creates a
     * record.
     */
    fun hasProcessRecord(pkgName: String?, userId: String?): Boolean {
        return try {
            findActivityInfo(pkgName)?.let { info ->
                val processKey = ProcessRegistry.processKey(pkgName, info.processName, userId)
                ProcessRegistry.processRecords.containsKey(processKey)
            } ?: return false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Finishes every tracked activity of packageName, or only those of class className when one is
     * given; a null or empty className means the whole package. A null or empty packageName does
     * nothing. Records are gathered first and finished after the scan. Entries leave tokenRecords
     * only through removeTokenRecord or removeProcessActivities.
     */
    override fun removeTasks(packageName: String?, className: String?) {
        try {
            if (packageName?.isNotEmpty() == true) {
                val toRemove = ArrayList<TaskRecord>()
                for (record in tokenRecords.elements()) {
                    if (record.info.packageName == packageName &&
                        (className?.isNotEmpty() != true || className == record.info.name)
                    ) {
                        toRemove.add(record)
                    }
                }
                if (toRemove.isNotEmpty()) {
                    finishActivities(toRemove)
                }
            }
        } catch (e: Exception) { }
    }

    /**
     * Returns true only when the app's process is already registered, in which case its launcher
     * activity is started on TaskThread.handler. Otherwise it posts startProcess and returns
     * false, even though a start was requested. A package with no launcher activity also returns
     * false.
     */
    override fun launchApp(packageName: String?, userId: String?): Boolean {
        try {
            val info = findActivityInfo(packageName) ?: return false
            val running = try {
                // A failure while building the key counts as not running, so the process is
                // started instead.
                ProcessRegistry.processRecords.containsKey(ProcessRegistry.processKey(packageName, info.processName, userId))
            } catch (e: Exception) {
                false
            }
            if (running) {
                launchActivityAsync(info, packageName, userId)
                return true
            }
            TaskThread.handler.post { startProcess(packageName, info, userId) }
        } catch (e: Exception) { }
        return false
    }

    override fun startApp(packageName: String?, userId: String?) {
        // No ActivityInfo is passed, so launchActivity looks up the launcher activity itself on
        // TaskThread.handler.
        launchActivityAsync(null, packageName, userId)
    }

    /**
     * Uses the root record's taskId for id, persistentId and affiliatedTaskId, so each task forms
     * its own affiliation group. Counts and activities are set only when
     * ApiLevel.hasRecentTaskDetails holds. Like toRunningTaskInfo, it needs a non-empty stack.
     */
    fun toRecentTaskInfo(stack: ConcurrentLinkedDeque<TaskRecord>): ActivityManager.RecentTaskInfo {
        val info = ActivityManager.RecentTaskInfo()
        val front = stack.first
        val taskId = front.taskId
        info.id = taskId
        info.persistentId = taskId
        RecentTaskBaseIntentSetter.setBaseIntent(info, front.intent)
        info.affiliatedTaskId = taskId
        if (ApiLevel.hasRecentTaskDetails) {
            RecentTaskNumActivitiesSetter.setNumActivities(info, 0)
            RecentTaskNumActivitiesSetter.setNumActivities(info, stack.size)
            RecentTaskBaseActivitySetter.setBaseActivity(info, front.componentName())
            RecentTaskTopActivitySetter.setTopActivity(info, stack.last.componentName())
        }
        if (ApiLevel.hasTaskInfo) {
            tokenAccessor.set(info, lazyTaskToken.value)
        }
        return info
    }

    /**
     * Starts the result from ApplicationHolder.context only when resolution produced a component.
     * An intent without one, such as homeIntent or the empty Intent returned for a duplicate root
     * launch, is dropped.
     */
    fun launchIntent(intent: Intent, userId: String?) {
        try {
            val resolved = resolveActivityIntent(intent, userId)
            if (resolved?.component != null) {
                ApplicationHolder.context.startActivity(resolved.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (_: Exception) { }
    }

    /**
     * Records a newly created activity. The record arrives as an IBinder and is cast to
     * TaskRecord, added to its process, bound to the activity token, indexed in tokenRecords and
     * appended as the top of its task stack. A taskId of -1 is resolved through taskIdResolver. If
     * that still gives -1, the record stays in tokenRecords but joins no stack. A null token only
     * adds the record to its process.
     */
    fun attachActivity(record: IBinder, token: IBinder?) {
        try {
            (record as TaskRecord).process.activities.add(record)
            if (token != null) {
                record.binder = token
                tokenRecords[token] = record
                var taskId = record.taskId
                if (taskId == -1) {
                    // A result that is not a Number throws ClassCastException. The catch below
                    // swallows it, and the record stays indexed by token but outside any stack.
                    val resolved = (taskIdResolver as (IBinder) -> Any?).invoke(token)
                    taskId = (resolved as Number).toInt()
                    record.taskId = resolved.toInt()
                    if (taskId == -1) {
                        return
                    }
                }
                // The deque is created for the first activity of a task. The new record goes last
                // and becomes the task's top.
                var stack = taskStacks[taskId]
                if (stack == null) {
                    stack = ConcurrentLinkedDeque<TaskRecord>()
                    taskStacks[taskId] = stack
                }
                stack.addLast(record)
            }
        } catch (_: Throwable) { }
    }

    /**
     * Asks finishCallback to finish each record that has a token, and marks that record removed.
     * Records never bound to a token are skipped. The first exception ends the loop, and any later
     * records are left untouched.
     */
    fun finishActivities(taskRecords: Collection<TaskRecord>) {
        try {
            for (record in taskRecords) {
                val token = record.binder ?: continue
                (finishCallback as (IBinder, Boolean) -> Any?).invoke(token, false)
                record.removed = true
            }
        } catch (_: Throwable) { }
    }

    /**
     * Only marks records removed; it neither calls finishCallback nor edits the maps. The mark
     * makes resolveIntent skip these records in its task searches, and a removed caller makes it
     * search for a task again. A nonzero finishTask marks every record of the token's task, while
     * zero marks just this one. Returns false for an unknown token or a task with no stack, and
     * true otherwise, even after an exception.
     */
    override fun finishActivity(token: IBinder, finishTask: Int): Boolean {
        try {
            val record = tokenRecords[token] ?: return false
            if (finishTask != 0) {
                val stack = taskStacks[record.taskId] ?: return false
                for (item in stack) {
                    item.removed = true
                }
            } else {
                record.removed = true
            }
        } catch (_: Exception) { }
        return true
    }

    /**
     * Builds an explicit launcher intent, resolves it with no caller, then calls
     * attachedCondition.block(5000L) before starting the result from the host context. The start
     * happens only if resolution gave a component and the process reports isReady. Otherwise the
     * launch is dropped without notice.
     */
    fun launchActivity(activityInfo: ActivityInfo?, packageName: String?, userId: String?) {
        try {
            // An explicit activityInfo is used first. Otherwise the package's launcher activity is
            // looked up, and if neither exists the method returns.
            val info = activityInfo ?: findActivityInfo(packageName) ?: return
            val process = ProcessRegistry.processRecord(packageName, info.processName, userId) ?: return
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val launched = resolveIntent(
                null,
                intent.setComponent(ComponentName(info.packageName, info.name)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED),
                process
            )
            process.attachedCondition.block(5000L)
            if (launched?.component != null && process.isReady) {
                ApplicationHolder.context.startActivity(launched.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (_: Exception) { }
    }

    /**
     * Rewrites an intent for a pending intent by type. Type 1 wraps it with
     * IntentStubs.createProxyIntent. Type 2 wraps it with createResolverIntent, but only if some
     * activity matches. Types 4 and 5 point it at a host component, and any other type gives null.
     * Types 1 and 2 use the owning process's userId when it is known, and the string "0"
     * otherwise.
     */
    override fun wrapPendingIntent(intent: Intent, type: Int, processId: Int): Intent? {
        var userId = "0"
        if (type == 1) {
            try {
                val process = ProcessRegistry.processes[processId]
                if (process != null) {
                    val processUserId = process.userId
                    if (processUserId != null) {
                        userId = processUserId
                    }
                }
                return IntentStubs.createProxyIntent(intent, userId)
            } catch (e: Exception) {
                return null
            }
        }
        if (type != 2) {
            if (type == 4 || type == 5) {
                try {
                    // The component class is STUB's class name with processId appended, so
                    // processId 3 adds a trailing 3. The original intent travels as an extra keyed
                    // by Intent's class name.
                    return Intent()
                        .setComponent(ComponentName(ApplicationHolder.hostPackageName, STUB::class.java.name + processId))
                        .putExtra(Intent::class.java.name, intent)
                } catch (e: Exception) { }
            }
        } else {
            try {
                val activities = queryActivities(intent, null)
                if (activities != null && activities.isNotEmpty()) {
                    val process = ProcessRegistry.processes[processId]
                    if (process != null) {
                        val processUserId = process.userId
                        if (processUserId != null) {
                            userId = processUserId
                        }
                    }
                    return IntentStubs.createResolverIntent(intent, userId)
                }
                // With no matching activity, no resolver wrapper is built.
                return null
            } catch (e: Exception) { }
        }
        return null
    }

    /**
     * Drops every activity of a process from tokenRecords and from its task stack, and removes any
     * stack that becomes empty. process.activities itself is not cleared. Each stack is scanned
     * from the top, as in removeTokenRecord.
     */
    fun removeProcessActivities(process: ProcessRecord) {
        try {
            for (record in process.activities) {
                val token = record.binder
                if (token != null) {
                    tokenRecords.remove(token)
                }
                // Records without a token are still removed from their stack, which is found by
                // taskId.
                val stack = taskStacks[record.taskId] ?: continue
                val iterator = stack.descendingIterator()
                while (iterator.hasNext()) {
                    if (iterator.next() == record) {
                        iterator.remove()
                        if (stack.isEmpty()) {
                            taskStacks.remove(record.taskId)
                        }
                        break
                    }
                }
            }
        } catch (_: Exception) { }
    }

    /**
     * Works like getTasks, except that tasks whose root intent has
     * FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS are left out unless flags contains RECENT_WITH_EXCLUDED.
     * Example: flags 0 gives withExcluded 0, so includeExcluded is false.
     */
    override fun getRecentTasks(maxNum: Int, flags: Int, processId: Int): ArrayList<ActivityManager.RecentTaskInfo> {
        // include tasks excluded from recents
        val withExcluded = flags and ActivityManager.RECENT_WITH_EXCLUDED
        return try {
            val stacks = collectTaskStacks(processId, withExcluded != 0)
            val count = minOf(maxNum, stacks.size)
            ArrayList<ActivityManager.RecentTaskInfo>(count).apply {
                repeat(count) { add(toRecentTaskInfo(stacks[it])) }
            }
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * Selects, in taskStacks iteration order, the non-empty stacks whose root record has the same
     * userId and package as the process with this id. An unknown processId gives an empty list.
     * Only the root's intent flags decide exclusion, so a later activity that carries the exclude
     * flag does not hide its task. The list holds the live deques themselves, not copies.
     */
    fun collectTaskStacks(processId: Int, includeExcluded: Boolean): ArrayList<ConcurrentLinkedDeque<TaskRecord>> {
        val list = ArrayList<ConcurrentLinkedDeque<TaskRecord>>()
        try {
            val process = ProcessRegistry.processes[processId] ?: return list
            for (entry in taskStacks.entries) {
                val value = entry.value
                if (!value.isEmpty()) {
                    val front = value.first
                    if (process.userId != front.userId
                        || process.packageName != front.info.packageName
                        || !includeExcluded && (front.intent.flags and Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) != 0
                    ) {
                        continue
                    }
                    list.add(value)
                }
            }
        } catch (_: Exception) { }
        return list
    }

    /**
     * Records that are not TaskRecord are ignored. Otherwise attachActivity is posted to
     * TaskThread.handler, so it runs in order with other posted changes such as activityDestroyed.
     */
    override fun onActivityCreated(token: IBinder?, record: IBinder?) {
        if (record !is TaskRecord) {
            return
        }
        TaskThread.handler.post { attachActivity(record, token) }
    }

    /**
     * Swallows any exception from ProcessRegistry.startProcess, so the task posted by launchApp
     * cannot throw.
     */
    fun startProcess(packageName: String?, info: ActivityInfo, userId: String?) {
        try {
            ProcessRegistry.startProcess(packageName, info.processName, userId)
        } catch (_: Exception) { }
    }

    /**
     * Both launchApp and startApp post here, so the lookup and the blocking wait in launchActivity
     * happen off the caller's thread.
     */
    fun launchActivityAsync(info: ActivityInfo?, packageName: String?, userId: String?) {
        TaskThread.handler.post { launchActivity(info, packageName, userId) }
    }

    /**
     * Defers removeProcessActivities to the same handler that applies the other stack changes.
     */
    fun removeProcessActivitiesAsync(process: ProcessRecord) {
        TaskThread.handler.post { removeProcessActivities(process) }
    }

    /**
     * Builds the stub for an activity that starts in a new task. The TaskRecord gets an empty
     * caller reference and no taskId, unlike the record made at the end of resolveIntent, so
     * attachActivity asks taskIdResolver when its taskId is -1. NEW_DOCUMENT with MULTIPLE_TASK
     * asks the system for a separate task. Any failure falls back to a fresh home intent.
     */
    fun newTaskIntent(caller: IBinder?, intent: Intent, process: ProcessRecord, info: ActivityInfo, callingPackage: String?): Intent {
        return try {
            val record = TaskRecord(process.userId, info, WeakReference<TaskRecord?>(null), process, intent)
            val processId = process.processId
            // The landscape argument is true only for the four landscape constants listed below.
            // Unspecified, portrait and full-sensor orientations count as not landscape.
            val screenOrientation = info.screenOrientation
            // landscape orientations
            val stub = IntentStubs.createStubIntent(
                intent, processId, record,
                screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, caller, callingPackage
            )
            stub.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
            stub
        } catch (e: Exception) {
            homeIntent
        }
    }

    /**
     * Registers a process on its first attach. If no record exists for processId, one is created
     * with a uid from VirtualPackageManager for registered packages, or from the host otherwise,
     * using -1 when neither gives one. The record is stored and linked to the binder's death, and
     * a matching pendingProcessId is cleared. Every call also refreshes the calling pid and the
     * application thread.
     */
    override fun attachApplication(thread: IBinder?, packageName: String?, processName: String?, userId: String?, processId: Int) {
        val processes = ProcessRegistry.processes
        try {
            // The ObjectRef is handed to ProcessDeathRecipient, so the death recipient and this
            // method share one holder for the record.
            val ref = Ref.ObjectRef<ProcessRecord>()
            ref.element = processes[processId]
            if (ref.element == null) {
                val pkgMgr = VirtualPackageManager.instance
                val containsKey = VirtualPackageManager.packages.containsKey(packageName)
                val uid: Int
                if (containsKey) {
                    val info = pkgMgr.getApplicationInfo(packageName, 0L)
                    uid = info?.uid ?: -1
                } else {
                    val hostUid = ApplicationHolder.callHost(HostPackageUid(packageName)) as Int?
                    uid = hostUid ?: -1
                }
                val process = ProcessRecord(packageName, processName, userId, containsKey, processId, uid)
                processes[processId] = process
                ref.element = process
                // A null thread throws here after the record is already stored. The process then
                // stays registered without a death link and without the pid and thread updates
                // below.
                thread!!.linkToDeath(ProcessDeathRecipient(thread, ref), 0)
                // pendingProcessId is reset to 0 only when it names this process.
                if (ProcessRegistry.pendingProcessId == processId) {
                    ProcessRegistry.pendingProcessId = 0
                }
            }
            ref.element.callingPid = Binder.getCallingPid()
            val element = ref.element
            val applicationThread: IApplicationThread? = if (thread == null) {
                null
            } else {
                // A binder in this process that implements IApplicationThread is used directly. In
                // every other case calls go through ApplicationThreadProxy.
                val local = thread.queryLocalInterface("top.bienvenido.mundo.IApplicationThread")
                if (local != null && local is IApplicationThread) local else ApplicationThreadProxy(thread)
            }
            element.applicationThread = applicationThread
        } catch (_: Exception) { }
    }

    /**
     * An explicit component, or one on the intent's selector, gives at most one result:
     * VirtualPackageManager's info, or else the host's info when VirtualPackageManager has the
     * package, and null if neither has it. Implicit intents are matched by VirtualPackageManager
     * first and fall back to the host only when that yields nothing. Both passes stop after the
     * first activity of process's package. No implicit match gives an empty list, not null.
     */
    fun queryActivities(intent: Intent, process: ProcessRecord?): List<ActivityInfo>? {
        return try {
            var component = intent.component
            if (component == null) {
                val selector = intent.selector
                component = selector?.component
            }
            if (component != null) {
                val pkgMgr = VirtualPackageManager.instance
                var info = pkgMgr.getActivityInfo(component, 0L)
                if (info == null && pkgMgr.hasPackage(component.packageName)) {
                    info = ApplicationHolder.callHost(HostActivityInfo(component)) as ActivityInfo?
                }
                if (info == null) {
                    return null
                }
                return listOf(info)
            }
            val list = ArrayList<ActivityInfo>()
            val resolved = VirtualPackageManager.instance.queryIntentActivities(intent, null, 0L)
            if (resolved != null) {
                collectActivities(list, resolved, process, false)
            }
            if (list.isEmpty()) {
                @Suppress("UNCHECKED_CAST")
                val hostResolved = ApplicationHolder.callHost(HostQueryActivities(intent)) as List<ResolveInfo>?
                if (hostResolved != null) {
                    collectActivities(list, hostResolved, process, true)
                }
            }
            list
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Resolves each intent in order against the same process and caller. Only results with a
     * component are kept, so homeIntent or the empty Intent are dropped. Each call can also finish
     * activities and move tasks. Returns null for a null array, an unknown process or any
     * exception.
     */
    override fun resolveIntents(caller: IBinder?, intents: Array<Intent>?, processId: Int): Array<Intent>? {
        if (intents == null) {
            return null
        }
        return try {
            val process = ProcessRegistry.processes[processId] ?: return null
            val list = ArrayList<Intent>(intents.size)
            for (item in intents) {
                val resolved = resolveIntent(caller, item, process)
                if (resolved != null && resolved.component != null) {
                    list.add(resolved)
                }
            }
            list.toTypedArray()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * An unknown processId returns null before the intent is examined.
     */
    override fun resolveIntent(caller: IBinder?, intent: Intent?, processId: Int): Intent? {
        val process = ProcessRegistry.processes[processId] ?: return null
        return resolveIntent(caller, intent, process)
    }

    /**
     * Returns the intent the host should start for this launch. With several matches it returns a
     * resolver intent. With one match it sets the component, picks the caller's task or a task
     * found by affinity, moves that task to the front and finishes records as the launch mode and
     * clear flags require. It then returns a stub for a reused record or for a new TaskRecord in
     * that task. With no task found it builds a new-task stub, possibly in another process. Null
     * means no match or a failure.
     */
    fun resolveIntent(caller: IBinder?, intent: Intent?, process: ProcessRecord): Intent? {
        var targetProcess = process
        if (intent == null) {
            return null
        }
        var result: Intent?
        try {
            val activities = queryActivities(intent, process)
            if (activities != null && activities.isNotEmpty()) {
                val callerRecord = if (caller != null) tokenRecords[caller] else null
                if (activities.size > 1) {
                    // Several matches never lead to a task choice: the chooser intent is returned,
                    // and a null chooser becomes a fresh home intent.
                    val chooser = IntentStubs.createResolverIntent(intent, process.userId)
                    return chooser ?: homeIntent
                }
                val info = activities[0]
                // The caller's intent object is changed in place, so this component and the flags
                // added below stay visible to whoever passed it in.
                intent.setComponent(ComponentName(info.packageName, info.name))
                // `&&` binds tighter than `||`. FLAG_ACTIVITY_NEW_DOCUMENT forces a new task only
                // when there is no caller, while LAUNCH_SINGLE_INSTANCE_PER_TASK always forces one.
                if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE_PER_TASK || (intent.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0 && caller == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // The new activity does not join the caller's task when the intent carries
                // FLAG_ACTIVITY_NEW_TASK or when the caller record is already flagged as removed. In both
                // cases the affinity search below picks the target task.
                var target: TaskRecord?
                if ((intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0 || callerRecord != null && callerRecord.removed) {
                    // DOCUMENT_LAUNCH_ALWAYS adds MULTIPLE_TASK. Together with NEW_TASK, this
                    // skips the affinity search below unless the launch mode is singleTask,
                    // singleInstance or singleInstancePerTask.
                    if (info.documentLaunchMode == ActivityInfo.DOCUMENT_LAUNCH_ALWAYS) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    }
                    target = null
                } else {
                    target = callerRecord
                }
                // record the new activity is placed on, or the root of the task it joins
                val first: TaskRecord? = run search@{
                    // Only a launch without a usable caller record searches. Otherwise target is
                    // the caller record, and the block returns it as it is.
                    if (target == null) {
                        val taskFlags = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        var index = 0
                        while (true) {
                            // The search is skipped only when both taskFlags bits are set and the
                            // launch mode is not singleTask, singleInstance or singleInstancePerTask. If either bit is missing, the loop
                            // falls through to the search at once. With both set, index reaches 2
                            // and the launch mode decides.
                            if (index < 2) {
                                // Example: flags with NEW_TASK but not MULTIPLE_TASK. Index 0
                                // matches and becomes 1, index 1 misses, so control falls to the
                                // search.
                                if ((taskFlags[index] and intent.flags) != 0) {
                                    index++
                                    continue
                                }
                            } else {
                                val launchMode = info.launchMode
                                if (launchMode != ActivityInfo.LAUNCH_SINGLE_TASK && launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE
                                    && launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE_PER_TASK
                                ) {
                                    break
                                }
                            }
                            // The task name is the class name for singleInstance. Otherwise it is
                            // the activity's task affinity, then the application's, then the
                            // package name. Roots are named the same way below, so the two can be
                            // compared.
                            var name: String?
                            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                                name = info.name
                            } else {
                                name = info.taskAffinity
                                if (name == null) {
                                    name = info.applicationInfo.taskAffinity
                                    if (name == null) {
                                        name = info.packageName
                                    }
                                }
                            }
                            // Only roots with the same userId as the requesting process are
                            // compared. The first matching stack in iteration order wins, and
                            // later matching stacks are never examined.
                            for (stack in taskStacks.values) {
                                if (!stack.isEmpty()) {
                                    val root = stack.first
                                    if (root.userId == process.userId) {
                                        val rootInfo = root.info
                                        var rootName: String?
                                        if (rootInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                                            rootName = rootInfo.name
                                        } else {
                                            rootName = rootInfo.taskAffinity
                                            if (rootName == null) {
                                                rootName = rootInfo.applicationInfo.taskAffinity
                                                if (rootName == null) {
                                                    rootName = rootInfo.packageName
                                                }
                                            }
                                        }
                                        if (rootName == name) {
                                            // With FLAG_ACTIVITY_CLEAR_TASK, every record of the matched task is
                                            // sent to finishCallback and the root becomes the
                                            // anchor. The new activity then lands in that task's
                                            // id.
                                            if ((intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                                                finishActivities(stack)
                                                return@search root
                                            }
                                            // Without CLEAR_TASK the anchor is the topmost record
                                            // not marked removed. If every record is marked, the
                                            // root is used instead.
                                            val iterator = stack.descendingIterator()
                                            target = null
                                            while (iterator.hasNext()) {
                                                val candidate = iterator.next()
                                                if (!candidate.removed) {
                                                    target = candidate
                                                    break
                                                }
                                            }
                                            if (target == null) {
                                                return@search root
                                            }
                                            break
                                        }
                                    }
                                }
                            }
                            // Reached after the search whether or not it matched. When nothing
                            // matched, target stays null, which leads to a new task.
                            break
                        }
                    }
                    target
                }
                // Example: a launch from package a of an activity in package b with no matching
                // task gets a ProcessRegistry record for b's process, under the userId that
                // resolveUserId returns for b.
                if (first == null) {
                    // A record for another process is needed when the package differs. It is also
                    // needed when the process name differs, unless the activity has FLAG_MULTIPROCESS.
                    if (process.packageName != info.packageName
                        || process.processName != info.processName && (info.flags and ActivityInfo.FLAG_MULTIPROCESS) == 0
                    ) {
                        val userId = VirtualPackageManager.resolveUserId(info.packageName, process.userId)
                        val newProcess = ProcessRegistry.processRecord(info.packageName, info.processName, userId)
                            ?: return null
                        return newTaskIntent(caller, intent, newProcess, info, callerRecord?.info?.packageName)
                    }
                    return newTaskIntent(caller, intent, process, info, callerRecord?.info?.packageName)
                }
                // The move is skipped only when the caller record already sits in the anchor's
                // task.
                if (callerRecord == null || callerRecord.taskId != first.taskId) {
                    activityManager.moveTaskToFront(first.taskId, 0)
                }
                var toFinish: Collection<TaskRecord> = emptyList()
                // This lookup by the anchor's taskId gives null when the anchor is a caller record
                // that joined no stack, such as one whose taskId stayed -1. The launch then skips
                // the reuse checks and the new record joins that same task id.
                val stack = taskStacks[first.taskId]
                var reused: TaskRecord? = null
                if (stack != null && !stack.isEmpty()) {
                    var last = stack.last
                    val launchMode = info.launchMode
                    // These modes, or FLAG_ACTIVITY_CLEAR_TOP, look for an existing record of the same
                    // activity. They scan from the top and gather the live records above it, which
                    // are then finished.
                    if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                        || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE_PER_TASK
                        || (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    ) {
                        val above = ArrayList<TaskRecord>()
                        val iterator = stack.descendingIterator()
                        // Example: stack R, A, B, C with C on top, launching A as singleTask. C
                        // and B are collected, A is found and reused, so C and B are finished and
                        // A gets the intent. If no live record of the activity is found, nothing
                        // is finished.
                        while (iterator.hasNext()) {
                            val record = iterator.next()
                            if (!record.removed) {
                                val recordInfo = record.info
                                if (recordInfo.packageName == info.packageName && recordInfo.name == info.name) {
                                    reused = record
                                    // For the standard launch mode, the matching record is not reused. It is
                                    // finished too unless FLAG_ACTIVITY_SINGLE_TOP is set, and it becomes `last`
                                    // for the top check below.
                                    if (info.launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                                        // Example: on the same stack, CLEAR_TOP alone with
                                        // standard mode finishes C, B and A, and a fresh record
                                        // for A is created. Adding SINGLE_TOP keeps A out of the
                                        // list, and the check below then reuses it.
                                        if ((intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                                            above.add(record)
                                        }
                                        last = record
                                        reused = null
                                    }
                                    toFinish = above
                                    break
                                }
                                above.add(record)
                            }
                        }
                    }
                    // Single-top reuse needs the current top, or the record set as last above, to
                    // be live and to be the same activity. It can turn the null reused left by the
                    // standard-mode branch back into that record.
                    if ((info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) && !last.removed) {
                        val lastInfo = last.info
                        if (lastInfo.packageName == info.packageName && lastInfo.name == info.name) {
                            reused = last
                        }
                    }
                }
                // Finishing happens only after the anchor and the reused record are chosen. It
                // marks the records removed and asks finishCallback, but the stack still holds
                // them.
                if (!toFinish.isEmpty()) {
                    finishActivities(toFinish)
                }
                // The stub aims at the reused record but carries the anchor's token. Example:
                // caller flags NEW_TASK, NO_ANIMATION and CLEAR_TOP keep only NO_ANIMATION, and
                // then SINGLE_TOP is added.
                if (reused != null) {
                    val reusedProcess = reused.process
                    val token = first.binder
                    val callingPackage = callerRecord?.info?.packageName
                    val stub: Intent = try {
                        val processId = reusedProcess.processId
                        val screenOrientation = reused.info.screenOrientation
                        IntentStubs.createStubIntent(
                            intent, processId, reused,
                            screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                    || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                    || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                    || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, token, callingPackage
                        )
                    } catch (e: Exception) {
                        homeIntent
                    }
                    // A reused record gets only the taskFlagMask bits of the caller's flags, plus
                    // FLAG_ACTIVITY_SINGLE_TOP.
                    stub.setFlags(intent.flags and taskFlagMask or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    return stub
                }
                // A standard-mode launch whose intent equals the task root's intent, by
                // filterEquals and identical flags, returns an empty Intent with no component.
                // launchIntent, launchActivity and resolveIntents drop such a result.
                if (stack != null && info.launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                    val root = stack.first
                    if (root.intent.flags == intent.flags && intent.filterEquals(root.intent)) {
                        return Intent()
                    }
                }
                // The new record's userId comes from resolveUserId even when the current process
                // is kept, so it can differ from process.userId.
                val userId = VirtualPackageManager.resolveUserId(info.packageName, process.userId)
                if (process.packageName != info.packageName
                    || process.processName != info.processName && (info.flags and ActivityInfo.FLAG_MULTIPROCESS) == 0
                ) {
                    // The rule matches the new-task case above: a different package, or a
                    // different process name without FLAG_MULTIPROCESS, needs another process
                    // record, and null is returned if none is available.
                    targetProcess = ProcessRegistry.processRecord(info.packageName, info.processName, userId)
                        ?: return null
                }
                val record = TaskRecord(userId, info, WeakReference(callerRecord), targetProcess, intent)
                // Unlike newTaskIntent, the record gets the anchor's taskId now. attachActivity
                // then appends it to that stack without asking taskIdResolver, unless that id is
                // -1.
                record.taskId = first.taskId
                val token = first.binder
                val callingPackage = callerRecord?.info?.packageName
                val stub: Intent = try {
                    val processId = targetProcess.processId
                    val screenOrientation = record.info.screenOrientation
                    IntentStubs.createStubIntent(
                        intent, processId, record,
                        screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, token, callingPackage
                    )
                } catch (e: Exception) {
                    homeIntent
                }
                // Only taskFlagMask bits survive, so NEW_TASK, CLEAR_TOP and the other launch
                // flags handled above are not passed to the stub.
                stub.setFlags(intent.flags and taskFlagMask)
                result = stub
            } else {
                result = null
            }
        } catch (e: Exception) {
            // Any exception gives null. Changes already made to the intent, the finished records
            // or the task order are not undone.
            result = null
        }
        return result
    }
}
