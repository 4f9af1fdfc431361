// Stand-in for the guest side of a stub process: the engine's own code that would load the guest
// app and hook the framework in it is not rebuilt. Each stub process gets an application thread
// that keeps its stub activities and, on exit, finishes them and reports its death.
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class GuestApplicationThread(val processId: Int) : Binder(), IApplicationThread {

    val activities = CopyOnWriteArrayList<Activity>()
    private val deathRecipients = CopyOnWriteArrayList<IBinder.DeathRecipient>()

    init {
        attachInterface(this, IApplicationThread.DESCRIPTOR)
    }

    override fun asBinder(): IBinder = this

    override fun linkToDeath(recipient: IBinder.DeathRecipient, flags: Int) {
        deathRecipients.add(recipient)
    }

    override fun unlinkToDeath(recipient: IBinder.DeathRecipient, flags: Int): Boolean = deathRecipients.remove(recipient)

    override fun exit() {
        GuestProcess.threads.remove(processId, this)
        for (activity in activities) activity.finish()
        activities.clear()
        for (recipient in deathRecipients) recipient.binderDied()
    }

    override fun scheduleCreateService(className: String, token: ServiceRecord, startId: Int, intent: Intent?) {
        Log.i("GuestProcess", "create service $className in process $processId")
    }

    override fun scheduleStopService(token: ServiceRecord) {}

    override fun scheduleBindService(token: ServiceRecord, intent: Intent?) {}

    override fun scheduleUnbindService(token: ServiceRecord, intent: Intent?) {}

    override fun dispatchIntent(intent: Intent, receiver: IBinder?, className: String?) {}

    override fun getProviderBinder(authority: String?): IBinder? = null
}

object GuestProcess {

    val threads = ConcurrentHashMap<Int, GuestApplicationThread>()

    /**
     * Brings up the stub process of the record and attaches it to the task registry.
     */
    fun attach(process: ProcessRecord): GuestApplicationThread {
        val thread = threads.getOrPut(process.processId) { GuestApplicationThread(process.processId) }
        if (!process.isReady) {
            ActivityTaskRegistry.attachApplication(thread, process.packageName, process.processName, process.userId, process.processId)
        }
        return thread
    }
}
