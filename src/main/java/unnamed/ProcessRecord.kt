/*
 * Holds the in-memory bookkeeping of the sandbox's stub processes and what runs in them.
 * ProcessRecord tracks one guest process. Setting its applicationThread links a death watch and
 * opens attachedCondition. When that binder dies, ProcessDeathRecipient drops the record from
 * ProcessRegistry, clears its activities and service bindings, and resets the thread, which closes
 * the condition again. TaskRecord and ServiceRecord are Binders, so each can serve as a token,
 * while BinderGroup and ReceiverResolver hold registered receiver filters. The small function
 * objects at the end are lookups that PackageQueryRunner runs against VirtualPackageManager.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.ConditionVariable
import android.os.IBinder
import android.os.Process
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

/**
 * One stub process and the guest package running in it.
 */
class ProcessRecord(
    val packageName: String?,
    val processName: String?,
    val userId: String?,
    val isVirtual: Boolean,
    val processId: Int,
    val uid: Int
) {
    /**
     * Copy-on-write, so one thread can iterate while another adds or removes without
     * ConcurrentModificationException.
     */
    val activities = CopyOnWriteArrayList<TaskRecord>()
    /**
     * Keyed by service class name, as the test's lookup by "com.example.svc.GameService" shows.
     */
    val services = ConcurrentHashMap<String, ServiceRecord>()
    val binders: MutableSet<IBinder> = ConcurrentHashMap.newKeySet()
    val receiverBinders: MutableSet<IBinder> = ConcurrentHashMap.newKeySet()

    // opened once the process has attached its application thread
    val attachedCondition = ConditionVariable()

    /**
     * Pid of the caller that attached this process; it stays 0 until set.
     */
    var callingPid: Int = 0

    /**
     * The setter is the only place attachedCondition changes. A non-null thread first links its
     * death recipient and then opens the condition, releasing threads blocked in block(). Null
     * closes the condition, so later waiters block until a new attach.
     */
    var applicationThread: IApplicationThread? = null
        set(value) {
            field = value
            if (value != null) {
                linkDeath(value.asBinder())
                attachedCondition.open()
            } else {
                attachedCondition.close()
            }
        }

    val appThread: IApplicationThread?
        get() = applicationThread

    /**
     * The OS pid to kill, or 0 when the process shares the host's pid.
     */
    val pid: Int
        get() = if (callingPid == Process.myPid()) 0 else callingPid

    /**
     * startProcess reads this to skip sending the stub service start again.
     */
    val isReady: Boolean
        get() = applicationThread != null

    /**
     * Same number as processId, so each slot from 1 to MAX_PROCESSES has its own suffix.
     */
    val providerSuffix: Int
        get() = processId

    /**
     * The record is passed through a mutable Ref holder. Any exception from linkToDeath, such as
     * for a binder that is already dead, is swallowed and leaves the record without a death
     * recipient.
     */
    private fun linkDeath(binder: IBinder) {
        try {
            val ref = Ref.ObjectRef<ProcessRecord>()
            ref.element = this
            binder.linkToDeath(ProcessDeathRecipient(binder, ref), 0)
        } catch (_: Exception) { }
    }
}

/**
 * Cleans up after a stub process dies.
 */
class ProcessDeathRecipient(private val binder: IBinder, private val ref: Ref.ObjectRef<ProcessRecord>) : IBinder.DeathRecipient {
    /**
     * Called on a binder thread when the process behind the attached thread dies.
     */
    override fun binderDied() {
        // An empty holder means there is nothing to clean.
        val process = ref.element ?: return
        try {
            // Unlinks first so this recipient does not stay registered; a failure here is ignored.
            binder.unlinkToDeath(this, 0)
        } catch (_: Exception) { }
        // Cleanup runs only when this exact record was still registered, because remove matches by
        // value. A second notice, or a record already replaced in its slot, clears nothing twice.
        if (ProcessRegistry.remove(process)) {
            ActivityTaskRegistry.removeProcessActivitiesAsync(process)
            ServiceProxy.clearProcessBindings(process)
            process.services.clear()
        }
        // Always reset, which closes attachedCondition through the setter.
        process.applicationThread = null
    }
}

/**
 * One guest activity, standing in the task stacks. It is its own token in the stub intent.
 */
class TaskRecord(
    val userId: String?,
    val info: ActivityInfo,
    val callerRef: WeakReference<TaskRecord?>,
    val process: ProcessRecord,
    val intent: Intent
) : Binder() {
    /**
     * The fields are volatile, so a write on one thread is seen by readers on other threads
     * without locking; taskId starts at -1.
     */
    @Volatile
    var taskId: Int = -1

    @Volatile
    var binder: IBinder? = null

    @Volatile
    var removed: Boolean = false

    /**
     * Built fresh on every call from the activity's package and class name.
     */
    fun componentName(): ComponentName = ComponentName(info.packageName, info.name)
}

/**
 * One guest service in a process, and its clients.
 */
class ServiceRecord(val process: ProcessRecord, val info: ServiceInfo) : Binder() {
    /**
     * One binder per distinct intent. Intent.FilterComparison compares action, data, type,
     * component and categories but not extras, so two intents that differ only in extras share one
     * entry.
     */
    val bindings = ConcurrentHashMap<Intent.FilterComparison, IBinder>()
    val connections: MutableSet<IBinder> = ConcurrentHashMap.newKeySet()
    /**
     * Counts starts: the test sees 1 after the first startService and 2 after the second.
     */
    @Volatile
    var startId: Int = 0
    @Volatile
    var lastConnection: Pair<Intent?, IBinder?>? = null
}

/**
 * The receiver filters one client binder registered.
 */
class BinderGroup(val binder: IBinder, val process: ProcessRecord) : CopyOnWriteArrayList<FilterRecord>() {
    /**
     * True if any record in this group holds a filter equal to the one given; a null argument
     * matches records whose filter is null.
     */
    fun hasFilter(filter: IntentFilter?): Boolean = any { it.filter == filter }
}

/**
 * Ties one filter to the group of the binder that registered it. A record with a null filter never
 * matches in queryFilters.
 */
class FilterRecord(val filter: IntentFilter?, val group: BinderGroup, val packageName: String?)

/**
 * Registered receiver filters, matched against broadcast intents.
 */
class ReceiverResolver {
    /**
     * Copy-on-write, so queryFilters can iterate while filters are added or removed.
     */
    private val filters = CopyOnWriteArrayList<FilterRecord>()

    fun addFilter(record: FilterRecord) {
        filters.add(record)
    }

    fun removeFilter(record: FilterRecord) {
        filters.remove(record)
    }

    /**
     * IntentFilter.match returns a negative code on a mismatch and a positive match category
     * otherwise, hence the >= 0 test; the last argument is only a log tag. Records with a null
     * filter are dropped.
     */
    fun queryFilters(intent: Intent): List<FilterRecord> = filters.filter {
        val f = it.filter
        f != null && f.match(intent.action, intent.type, intent.scheme, intent.data, intent.categories, "ReceiverResolver") >= 0
    }
}

/**
 * Matches the processes of the same package and user.
 */
class SameAppFilter(private val record: ProcessRecord) : (ProcessRecord) -> Boolean {
    /**
     * Same package and same user count as one app. processName is not compared, so every process
     * of the package matches.
     */
    override fun invoke(other: ProcessRecord): Boolean =
        other.packageName == record.packageName && other.userId == record.userId
}

/**
 * Matches every process, for callers that must act on all of them.
 */
object AlwaysTrueFilter : (ProcessRecord) -> Boolean {
    override fun invoke(other: ProcessRecord): Boolean = true
}

/**
 * Queries run on the virtual package manager.
 */
class PackageQueryRunner(private val target: Any) {
    /**
     * query is cast to a one-argument function and called with target. An object that is not a
     * function throws ClassCastException, and the result is passed back uncast.
     */
    @Suppress("UNCHECKED_CAST")
    fun query(query: Any): Any? = (query as (Any) -> Any?).invoke(target)
}

object VirtualPackageQueries {
    /**
     * Runs lookups such as VirtualServiceInfoLookup against VirtualPackageManager.
     */
    val runner = PackageQueryRunner(VirtualPackageManager)
}

class VirtualServiceInfoLookup(private val component: ComponentName) : (Any) -> Any? {
    /**
     * Looks up with flags 0. The result is null when the package is not installed or declares no
     * such service class.
     */
    override fun invoke(value: Any): Any? = (value as VirtualPackageManager).getServiceInfo(component, 0L)
}
