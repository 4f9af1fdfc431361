/*
 * Keeps the bookkeeping for services, broadcast receivers and content providers of processes
 * listed in ProcessRegistry, and turns each request into scheduling calls on the hosting process's
 * appThread. A bind goes through bindService, which records the client binder in recordsByBinder
 * and the service's connections, then either replays the cached lastConnection or leaves a pending
 * callback through recordBinding; publishService later takes that callback back out and
 * deliverConnection hands it the service binder. Unbinding (removeBinder, unbindLocked) and
 * stopping (stopServiceToken, unbindService) tear a service down only once its connections are
 * empty. Receivers registered through registerReceiver are grouped per client binder in
 * clientsByBinder and indexed in resolver, and broadcastIntent consults them after manifest
 * receivers. Exceptions are swallowed, and callers get a failure code, null or an empty list
 * instead.
 */
package unnamed

import android.app.ActivityManager
import android.app.IServiceConnection
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.os.Process
import java.util.concurrent.ConcurrentHashMap

object ServiceProxy : BaseServiceProxy() {

    /**
     * Holds every FilterRecord added by registerReceiver; broadcastIntent queries it, and
     * removeConnection takes a group's records back out.
     */
    @JvmField
    val resolver = ReceiverResolver()

    /**
     * Maps a client's connection binder to the ServiceRecord it is bound to. bindService fills it,
     * while removeBinder, removeDeadBinders and clearProcessBindings empty it. A token already
     * present makes a repeated bindService skip re-adding that client.
     */
    @JvmField
    val recordsByBinder = ConcurrentHashMap<IBinder, ServiceRecord>()

    /**
     * Maps a receiver binder to the BinderGroup holding its filters. registerReceiver creates one
     * entry per binder and removeConnection deletes it.
     */
    @JvmField
    val clientsByBinder = ConcurrentHashMap<IBinder, BinderGroup>()

    /**
     * The token must be the ServiceRecord itself, which is the token passed to
     * scheduleCreateService. The published intent is matched against the pending callback that
     * recordBinding stored. Because that callback is removed here, each pending bind is answered
     * once, and a second publish for the same intent returns false.
     */
    override fun publishService(token: IBinder?, intent: Intent?, binder: IBinder?): Boolean {
        return try {
            if (token !is ServiceRecord) return false

            // FilterComparison uses filterEquals, so an intent that differs only in its extras
            // still finds the callback stored for it.
            val filterKey = Intent.FilterComparison(intent)
            val callbackBinder = token.bindings.remove(filterKey)
                ?: return false

            BackgroundExecutor.execute { deliverConnection(token, intent, binder, callbackBinder) }
            true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * A null className or a negative startId skips that check. For example, startId 3 against a
     * record whose startId is now 4 returns false, because a newer start has arrived. The service
     * is stopped only when no client connections remain.
     */
    override fun stopServiceToken(className: ComponentName?, token: IBinder?, startId: Int): Boolean {
        return try {
            if (token !is ServiceRecord) return false

            val classNameMatches = className == null || (className.className == token.info.name)
            val startIdMatches = startId < 0 || token.startId == startId
            val bindingsCleared = token.connections.isEmpty()

            if (classNameMatches && startIdMatches && bindingsCleared) {
                BackgroundExecutor.execute { clearServiceBinding(token) }
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A null or empty packageName or targetProcess matches every record; targetProcess is compared
     * against the record's userId. Matches are collected first so the loop over registry values
     * stays apart from the kills that follow.
     */
    override fun killProcesses(packageName: String?, targetProcess: String?) {
        try {
            val matchingProcesses = ArrayList<ProcessRecord>()

            for (record in ProcessRegistry.processes.values) {
                val matchesPackage = packageName.isNullOrEmpty() || record.packageName == packageName
                val matchesProcess = targetProcess.isNullOrEmpty() || record.userId == targetProcess

                if (matchesPackage && matchesProcess) {
                    matchingProcesses.add(record)
                }
            }

            // A positive pid is killed directly; otherwise the process is asked to exit through
            // its appThread. Each kill has its own catch so that one failure does not stop the
            // rest.
            for (processRecord in matchingProcesses) {
                try {
                    val pid = processRecord.pid
                    if (pid > 0) {
                        Process.killProcess(pid)
                    } else {
                        val appThread = processRecord.appThread
                        if (appThread != null) {
                            appThread.exit()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun checkPermission(callingProcess: String?, requestingProcess: String?): Boolean {
        return ActivityTaskRegistry.hasProcessRecord(callingProcess, requestingProcess)
    }

    /**
     * Every entry reports AppContext.uid and a single-package pkgList. Any exception gives an
     * empty list rather than a partial one.
     */
    override fun getRunningAppProcesses(pid: Int): ArrayList<ActivityManager.RunningAppProcessInfo> {
        return try {
            val registry = ProcessRegistry.processes
            val processRecord = registry[pid]
            val selectionCriteria: (ProcessRecord) -> Boolean

            // A known pid narrows the list through SameAppFilter; an unknown pid lists
            // every process.
            selectionCriteria = if (processRecord != null) {
                SameAppFilter(processRecord)
            } else {
                AlwaysTrueFilter
            }

            val filteredAndTransformed = ArrayList<ActivityManager.RunningAppProcessInfo>()

            for (processRecord in registry.values) {
                if (selectionCriteria.invoke(processRecord)) {
                    val infoItem = ActivityManager.RunningAppProcessInfo()
                    infoItem.processName = processRecord.processName
                    infoItem.pid = processRecord.pid
                    infoItem.pkgList = arrayOf(
                        processRecord.packageName
                    )
                    infoItem.uid = AppContext.uid
                    // Every listed process reports as foreground.
                    infoItem.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    filteredAndTransformed.add(infoItem)
                }
            }
            filteredAndTransformed
        } catch (e: Exception) {
            ArrayList(0)
        }
    }

    /**
     * Returns -1 when the intent does not resolve or an error occurs, 0 when no hosting process is
     * found, and 1 once the bind is handed to BackgroundExecutor. A service created here starts
     * with startId 0 and is scheduled with a null intent, so it counts as bound-only until a start
     * arrives.
     */
    override fun bindService(intent: Intent?, token: IBinder?, targetProcess: String?): Int {
        return try {
            val serviceInfo = resolveService(intent) ?: return -1

            val processRecord = ProcessRegistry.findProcess(
                serviceInfo.packageName,
                serviceInfo.processName,
                targetProcess
            )

            if (processRecord == null) {
                0
            } else {
                var serviceRecord = processRecord.services[serviceInfo.name]
                if (serviceRecord == null) {
                    serviceRecord = ServiceRecord(processRecord, serviceInfo)
                    processRecord.services[serviceInfo.name] = serviceRecord

                    val appThread = processRecord.appThread
                    if (appThread != null) {
                        appThread.scheduleCreateService(serviceInfo.name, serviceRecord, 0, null)
                    }
                }
                // A val copy is needed so the lambdas below capture a non-null ServiceRecord; the
                // var serviceRecord would lose its smart cast inside them.
                val boundRecord = serviceRecord

                // A null token throws here, and the catch turns that into -1.
                if (!recordsByBinder.containsKey(token!!)) {
                    val connections = serviceRecord.connections
                    val connectionCount = connections.size

                    // Once a service holds more than 100 connections (for example 101), a snapshot
                    // is handed to removeDeadBinders to prune clients whose binder has died. The
                    // new token is still added right away, without waiting for that pruning.
                    if (connectionCount > 100) {
                        val orphanedBinders = connections.toTypedArray()
                        BackgroundExecutor.execute {
                            removeDeadBinders(orphanedBinders, processRecord, token, boundRecord)
                        }
                    }

                    processRecord.binders.add(token)
                    serviceRecord.connections.add(token)
                    recordsByBinder[token] = serviceRecord
                }

                val lastConnection = serviceRecord.lastConnection

                // When the service already published a binder for an intent that filterEquals this
                // one, the client gets that binder directly without asking the service to bind
                // again. Otherwise a pending callback is recorded and answered later by
                // publishService.
                if (lastConnection != null && lastConnection.first!!.filterEquals(intent)) {
                    BackgroundExecutor.execute { connectClient(token, boundRecord, lastConnection) }
                } else {
                    BackgroundExecutor.execute { recordBinding(boundRecord, intent, token, processRecord) }
                }

                1
            }
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * The group is found by the callback and then removed under its own binder key. Each of its
     * FilterRecords leaves resolver, so broadcastIntent no longer reaches this client.
     */
    override fun removeConnection(callback: IBinder) {
        try {
            val group = clientsByBinder[callback] ?: return
            val userProcess = group.process
            userProcess.receiverBinders.remove(callback)

            clientsByBinder.remove(group.binder)

            for (record in group) {
                resolver.removeFilter(record)
            }
        } catch (e: Exception) {
        }
    }

    override fun clearCaches() {
        ProcessRegistry.clear()
    }

    /**
     * Returns the service's ComponentName as soon as the start is handed off. It returns null when
     * the intent does not resolve, no process hosts the service, or an error occurs.
     */
    override fun startService(serviceIntent: Intent, processName: String?): ComponentName? {
        return try {
            val componentInfo = resolveService(serviceIntent) ?: return null
            val appProcess = ProcessRegistry.findProcess(
                componentInfo.packageName,
                componentInfo.processName,
                processName
            )

            if (appProcess == null) {
                null
            } else {
                BackgroundExecutor.execute { startServiceLocked(appProcess, componentInfo, serviceIntent) }
                ComponentName(componentInfo.packageName, componentInfo.name)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Removing the record from the process's services means the next bind or start creates a fresh
     * ServiceRecord with startId 0.
     */
    private fun clearServiceBinding(token: ServiceRecord) {
        try {
            val appThread = token.process.appThread
            if (appThread != null) {
                appThread.scheduleStopService(token)
            }

            token.process.services.remove(token.info.name)
        } catch (e: Exception) {
        }
    }

    /**
     * The map entry is removed before the async unbind, so a repeated call with the same token
     * returns false.
     */
    override fun removeBinder(token: IBinder?): Boolean {
        return try {
            val record = recordsByBinder.remove(token) ?: return false
            BackgroundExecutor.execute { unbindLocked(record, token) }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Runs in two phases. Manifest receivers come from VirtualPackageManager plus AppContext and
     * are dispatched by class name with a null binder. Dynamic filters from resolver are then
     * dispatched with their group binder and no class name. Setting FLAG_RECEIVER_REGISTERED_ONLY
     * skips straight to the second phase.
     */
    override fun broadcastIntent(intent: Intent?, targetProcess: String?, resolvedType: Int): Int {
        try {
            // Registered-only broadcasts skip receivers declared in manifests
            if ((intent!!.flags and Intent.FLAG_RECEIVER_REGISTERED_ONLY) == 0) {
                val vpm = VirtualPackageManager

                val potentialMatches = vpm.queryIntentReceivers(intent, null, 0L)?.toMutableList()
                    ?: ArrayList()

                // A null query result adds nothing, so only the VirtualPackageManager matches
                // remain.
                val appResolveInfos = AppContext.query(BroadcastReceiverQuery(intent)) as List<ResolveInfo>?

                appResolveInfos?.let { potentialMatches.addAll(it) }

                if (potentialMatches.isNotEmpty()) {
                    for (resolveInfo in potentialMatches) {
                        val aInfo = resolveInfo.activityInfo

                        // An empty targetProcess sends the broadcast to every registered process
                        // sharing the receiver's package and process name. Otherwise only the one
                        // process found by getProcess receives it.
                        val targetProcesses: List<ProcessRecord> = if (targetProcess.isNullOrEmpty()) {
                            val results = mutableListOf<ProcessRecord>()
                            for (record in ProcessRegistry.processes.values) {
                                if (record.packageName == aInfo.packageName &&
                                    record.processName == aInfo.processName
                                ) {
                                    results.add(record)
                                }
                            }
                            results
                        } else {
                            val record = ProcessRegistry.getProcess(
                                aInfo.packageName,
                                aInfo.processName,
                                targetProcess
                            )

                            if (record != null) listOf(record) else emptyList<ProcessRecord>()
                        }

                        if (targetProcesses.isNotEmpty()) {
                            for (p in targetProcesses) {
                                p.appThread?.dispatchIntent(intent, null, aInfo.name)
                            }
                        }
                    }
                }

                // An explicit intent ends here, so dynamic receivers are never consulted for it
                // unless the registered-only flag bypassed this block.
                if (intent.component != null) return 0
            }

            val filters = resolver.queryFilters(intent)

            if (filters.isNotEmpty()) {
                for (group in filters) {
                    // With targetProcess set, only groups whose process userId equals it receive
                    // the intent.
                    if (targetProcess.isNullOrEmpty() || group.group.process.userId == targetProcess) {
                        val binderGroup = group.group
                        val appThread = binderGroup.process.appThread
                        appThread?.dispatchIntent(intent, binderGroup.binder, null)
                    }
                }
            }
        } catch (e: Exception) {
        }

        // The result is 0 whether or not anything was delivered.
        return 0
    }

    /**
     * Resets startId to 0, which acts as a stop request. While clients remain it returns 0 and
     * leaves the service alone; the last unbindLocked then sees startId <= 0 and stops it. It
     * returns 1 once the stop is scheduled.
     */
    override fun unbindService(intent: Intent?, targetProcess: String?): Int {
        return try {
            val serviceInfo = resolveService(intent) ?: return -1

            val appProcess = ProcessRegistry.getProcess(
                serviceInfo.packageName,
                serviceInfo.processName,
                targetProcess
            ) ?: return 0

            val serviceRecord =
                appProcess.services[serviceInfo.name] ?: return 0

            val serviceConnections = serviceRecord.connections
            serviceRecord.startId = 0

            if (serviceConnections.isNotEmpty()) return 0

            BackgroundExecutor.execute { stopServiceLocked(appProcess, serviceRecord, serviceInfo) }

            1
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Drops the service-client binders this process holds from recordsByBinder, then releases its
     * receivers.
     */
    fun clearProcessBindings(process: ProcessRecord) {
        try {
            for (binder in process.binders) {
                recordsByBinder.remove(binder)
            }

            // removeConnection removes entries from process.receiverBinders, so the loop runs over
            // a copy instead of the collection being changed.
            val receiversSnapshot = process.receiverBinders.toTypedArray()
            for (receiver in receiversSnapshot) {
                removeConnection(receiver)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns null when the authority is unknown, when the caller's own process hosts the
     * provider, when no hosting process is found, or on error. An empty outAuthority throws on
     * assignment and also ends with null.
     */
    override fun getContentProvider(authority: String?, userId: String?, outAuthority: Array<String>, pid: Int): IBinder? {
        var binder: IBinder? = null
        try {
            val vpm = VirtualPackageManager
            val providerMap = vpm.providerMap

            // The return inside run is a non-local return from getContentProvider. A provider
            // found only through AppContext is accepted only if VirtualPackageManager knows its
            // package.
            val providerInfo = providerMap[authority] ?: run {
                val queriedObj = AppContext.query(ContentProviderResolver(authority!!))
                val queriedInfo = queriedObj as ProviderInfo? ?: return null

                queriedInfo.takeIf { vpm.hasPackage(it.packageName) } ?: return null
            }

            // Look up the process running in pid
            val callerProcess = ProcessRegistry.processes[pid]

            // Nothing to hand out when the caller's process is the provider's process
            if (callerProcess != null && callerProcess.packageName == providerInfo.packageName && callerProcess.processName == providerInfo.processName) {
                return null
            }

            // Find the process hosting the provider
            val process = ProcessRegistry.findProcess(providerInfo.packageName, providerInfo.processName, userId)
                ?: return null

            // outAuthority must have at least one element; its first slot receives the stub authority for
            // the hosting process.
            outAuthority[0] = AppContext.packageName + ".provider.stub" + process.providerSuffix

            // Get the provider from the process's binder
            binder = process.appThread?.getProviderBinder(authority)
        } catch (e: Exception) {
        }
        return binder
    }

    /**
     * Returns the ServiceRecord itself, which serves as the service token, not the binder the
     * service published. The result is null until a bind or start has created that record.
     */
    override fun getServiceBinder(name: ComponentName?, processTarget: String?): IBinder? {
        return try {
            val vpm = VirtualPackageManager
            val packageName = name!!.packageName

            // Installed packages are looked up in VirtualPackageQueries; others go through AppContext.
            val serviceInfo = if (packageName in vpm.packages) {
                VirtualPackageQueries.runner.query(VirtualServiceInfoLookup(name)) as ServiceInfo?
            } else {
                AppContext.query(ServiceInfoLookup(name)) as ServiceInfo?
            } ?: return null

            val processRecord = ProcessRegistry.getProcess(
                serviceInfo.packageName,
                serviceInfo.processName,
                processTarget
            ) ?: return null

            processRecord.services[serviceInfo.name]
        } catch (e: Exception) {
            null
        }
    }

    /**
     * VirtualPackageManager is consulted first. The AppContext fallback is accepted only for
     * packages it knows. A null intent reaching the fallback throws, and callers catch that.
     */
    @JvmStatic
    fun resolveService(intent: Intent?): ServiceInfo? {
        val vpm = VirtualPackageManager

        val potentialMatch = vpm.resolveService(intent, null, 0L)?.serviceInfo

        if (potentialMatch != null) return potentialMatch

        val appResolveInfo = AppContext.query(ServiceResolver(intent!!)) as ResolveInfo?
            ?: return null

        return appResolveInfo.serviceInfo.takeIf {
            vpm.hasPackage(it.packageName)
        }
    }

    /**
     * Replays a cached binder to a new client without a fresh onBind. VFeatureFlags.passRebindFlag
     * picks between the connected form that takes a third false argument and the two-argument
     * form.
     */
    private fun connectClient(
        callback: IBinder, service: ServiceRecord, lastConnectionPair: Pair<Intent?, IBinder?>
    ) {
        try {
            val activityClient = IServiceConnection.Stub.asInterface(callback)
            val targetPackage = ComponentName(service.info.packageName, service.info.name)

            if (VFeatureFlags.passRebindFlag) {
                activityClient.connected(targetPackage, lastConnectionPair.second, false)
            } else {
                activityClient.connected(targetPackage, lastConnectionPair.second)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * lastConnection is cached before the client is called, so a later bindService with an equal
     * intent replays this binder even if this delivery fails.
     */
    private fun deliverConnection(
        service: ServiceRecord,
        intent: Intent?,
        binder: IBinder?,
        callbackBinder: IBinder
    ) {
        try {
            service.lastConnection = Pair(intent, binder)

            val client = IServiceConnection.Stub.asInterface(callbackBinder)

            if (VFeatureFlags.passRebindFlag) {
                client.connected(ComponentName(service.info.packageName, service.info.name), binder, false)
            } else {
                client.connected(ComponentName(service.info.packageName, service.info.name), binder)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * An unknown pid is ignored. At 100 receiver binders every further call returns early,
     * including new filters for binders already registered, because the check comes before the
     * group lookup. A filter the group already has is dropped, so each filter is added to resolver
     * once per group.
     */
    override fun registerReceiver(pid: Int, binder: IBinder?, filter: IntentFilter?) {
        try {
            val processes = ProcessRegistry.processes
            val process = processes[pid] ?: return

            if (process.receiverBinders.size >= 100) return

            var group = clientsByBinder[binder!!]

            if (group == null) {
                group = BinderGroup(binder, process)
                clientsByBinder[binder] = group
                process.receiverBinders.add(binder)
            }

            val filterRecord = FilterRecord(filter, group, process.packageName)

            if (group.hasFilter(filter)) return

            group.add(filterRecord)
            resolver.addFilter(filterRecord)
        } catch (e: Exception) {
        }
    }

    /**
     * The client is stored as the pending callback under the intent's FilterComparison. A second
     * bind with an equal intent before publish replaces the first client, so publishService
     * answers only the latest one.
     */
    private fun recordBinding(
        service: ServiceRecord,
        intent: Intent?,
        binder: IBinder?,
        process: ProcessRecord
    ) {
        try {
            val filterComparison = Intent.FilterComparison(intent)
            service.bindings[filterComparison] = binder!!

            val appThread = process.appThread

            if (appThread != null) {
                appThread.scheduleBindService(service, intent)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Works on the snapshot taken in bindService. Each client whose binder is no longer alive is
     * removed from all three places, so neither unbinding nor recordsByBinder keeps it.
     */
    private fun removeDeadBinders(binders: Array<IBinder>, process: ProcessRecord, token: IBinder, service: ServiceRecord) {
        try {
            for (callback in binders) {
                if (!callback.isBinderAlive) {
                    // Drop the dead client from the process, the service and the binder map
                    process.binders.remove(callback)
                    service.connections.remove(callback)
                    recordsByBinder.remove(callback)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A service created here gets startId 1, and each further start raises it, for example to 2.
     * The new startId and the intent go to scheduleCreateService, and a stopServiceToken call
     * carrying an older startId then fails.
     */
    private fun startServiceLocked(processRecord: ProcessRecord, serviceInfo: ServiceInfo, serviceIntent: Intent?) {
        try {
            var serviceRecord = processRecord.services[serviceInfo.name]

            if (serviceRecord == null) {
                serviceRecord = ServiceRecord(processRecord, serviceInfo)
                processRecord.services[serviceInfo.name] = serviceRecord
            }
            // Every start raises startId, also for a service a bind created, so it is then kept
            // after its last client unbinds.
            serviceRecord.startId++

            val appThread = processRecord.appThread

            if (appThread != null) {
                appThread.scheduleCreateService(serviceInfo.name, serviceRecord, serviceRecord.startId, serviceIntent)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Schedules the stop before the record leaves the map; afterwards a later bind or start builds
     * a new record.
     */
    private fun stopServiceLocked(processRecord: ProcessRecord, serviceRecord: ServiceRecord, serviceInfo: ServiceInfo) {
        try {
            val appThread = processRecord.appThread

            if (appThread != null) {
                appThread.scheduleStopService(serviceRecord)
            }

            processRecord.services.remove(serviceInfo.name)
        } catch (e: Exception) {
        }
    }

    /**
     * When the last client leaves, the service is told to unbind using the intent of its last
     * published connection, or an explicit intent naming its component if none was cached. A
     * service never started, or reset by unbindService, is also removed and stopped. A started one
     * stays until stopServiceToken or unbindService ends it.
     */
    private fun unbindLocked(service: ServiceRecord, token: IBinder?) {
        try {
            service.connections.remove(token)
            service.process.binders.remove(token)

            if (service.connections.isEmpty()) {
                val appThread = service.process.appThread

                if (appThread != null) {
                    val lastClient = service.lastConnection?.first ?: Intent().setComponent(
                        ComponentName(service.info.packageName, service.info.name)
                    )

                    appThread.scheduleUnbindService(service, lastClient)
                }

                if (service.startId <= 0) {
                    service.process.services.remove(service.info.name)
                    val appThread = service.process.appThread
                    appThread?.scheduleStopService(service)
                }
            }
        } catch (e: Exception) {
        }
    }
}
