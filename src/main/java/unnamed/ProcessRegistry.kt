/*
 * Hands out the sandbox's stub process slots, numbered 1 to MAX_PROCESSES, and maps each guest
 * process to its slot. processRecord finds or creates the record for a user, package and process
 * name. startProcess then starts the stub service whose class name ends in that slot number, and
 * the process later attaches its thread to the record. prepareProcess can reserve a slot ahead of
 * time, and takeProcessId hands that slot out first. Records leave one at a time through remove,
 * which the death recipient calls, or all together through clear.
 */
package unnamed

import android.content.Intent
import java.util.concurrent.ConcurrentHashMap
import top.bienvenido.mundo.manifest.MundoService

/**
 * The stub processes: ids 1..MAX_PROCESSES, each one guest process at a time.
 */
object ProcessRegistry {

    const val MAX_PROCESSES = 24

    // process id -> record
    val processes = ConcurrentHashMap<Int, ProcessRecord>()

    // processKey -> record
    val processRecords = ConcurrentHashMap<String, ProcessRecord>()

    // a process id reserved ahead of the next start, 0 when none
    @Volatile
    var pendingProcessId = 0

    /**
     * Example: user "0", package "com.example.guest" and no process name give
     * "0/com.example.guest/com.example.guest". That is the same key as passing the package name as
     * the process name, which the test's getProcess call relies on.
     */
    fun processKey(packageName: String?, processName: String?, userId: String?): String =
        "$userId/$packageName/${processName ?: packageName}"

    /**
     * The record of the guest process, created (not yet started) when it has none; null when every
     * stub process is taken.
     */
    @Synchronized
    fun processRecord(packageName: String?, processName: String?, userId: String?): ProcessRecord? {
        val key = processKey(packageName, processName, userId)
        // An existing record is returned as it is, whether or not it has attached.
        processRecords[key]?.let { return it }
        // With no free slot, nothing is registered and the caller gets null.
        val processId = takeProcessId() ?: return null
        val vpm = VirtualPackageManager
        // The uid comes from the sandbox's parsed package, otherwise from asking the host with
        // HostPackageUid, otherwise -1. Because register sets the parsed uid to the host app's own
        // uid, installed packages get that uid here.
        val uid = vpm.getApplicationInfo(packageName, 0L)?.uid
            ?: ApplicationHolder.callHost(HostPackageUid(packageName)) as Int? ?: -1
        // isVirtual records whether the package was installed in the sandbox at the moment the
        // record was created.
        val record = ProcessRecord(packageName, processName ?: packageName, userId, vpm.exists(packageName), processId, uid)
        // Both maps are filled while the object lock is held, so two concurrent processRecord
        // calls cannot take the same free slot.
        processes[processId] = record
        processRecords[key] = record
        return record
    }

    /**
     * A reserved id is used if its slot is still free, and the reservation is then cleared.
     * Otherwise the lowest free id is chosen, skipping the reserved one. Example: slots 1 and 2
     * are taken and 3 is reserved but also taken, so pending stays 3 and 4 is returned. The result
     * is null when all 24 slots are taken.
     */
    private fun takeProcessId(): Int? {
        val pending = pendingProcessId
        if (pending != 0 && !processes.containsKey(pending)) {
            pendingProcessId = 0
            return pending
        }
        return (1..MAX_PROCESSES).firstOrNull { !processes.containsKey(it) && it != pending }
    }

    /**
     * Reserves a free process id for the next start.
     */
    fun prepareProcess() {
        // An existing reservation is kept; when every slot is taken, the reservation stays 0.
        if (pendingProcessId == 0) {
            pendingProcessId = (1..MAX_PROCESSES).firstOrNull { !processes.containsKey(it) } ?: 0
        }
    }

    /**
     * Starts the stub process for the guest; it attaches to the task registry once it runs.
     */
    fun startProcess(packageName: String?, processName: String?, userId: String?): ProcessRecord? {
        val record = processRecord(packageName, processName, userId) ?: return null
        // A ready process already has its thread, so no second start is sent. A record that has
        // not attached gets the start intent again on every call.
        if (!record.isReady) {
            val context = ApplicationHolder.context
            // The stub service's class name is the STUB class name with the slot number appended,
            // and the slot number also travels as an extra.
            context.startService(
                Intent().setClassName(context.packageName, MundoService.Companion.STUB::class.java.name + record.processId)
                    .putExtra(MundoService.EXTRA_PROCESS_ID, record.processId)
            )
        }
        return record
    }

    /**
     * The running process of the guest, started when there is none.
     */
    fun findProcess(packageName: String?, processName: String?, userId: String?): ProcessRecord? {
        // getProcess returns a record before it has attached, so an existing record that is not
        // ready triggers no start here.
        return getProcess(packageName, processName, userId) ?: startProcess(packageName, processName, userId)
    }

    fun getProcess(packageName: String?, processName: String?, userId: String?): ProcessRecord? =
        processRecords[processKey(packageName, processName, userId)]

    fun remove(process: ProcessRecord): Boolean {
        // Removing by value leaves untouched any newer record under the same key or slot. Only the
        // result from the slot map is returned.
        processRecords.remove(processKey(process.packageName, process.processName, process.userId), process)
        return processes.remove(process.processId, process)
    }

    fun clear() {
        // Drops every record without touching their threads or death links.
        processes.clear()
        processRecords.clear()
        pendingProcessId = 0
    }
}
