/*
 * Defines the calls the engine makes into a stub process, and a client that sends them as binder
 * transactions. Each call writes the descriptor and then its arguments in a fixed order under a
 * code counted up from FIRST_CALL_TRANSACTION, and the receiving side must read them in the same
 * order. Every call is one-way except the provider binder lookup, which waits for a reply.
 */
package unnamed

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * What the engine asks of a stub process.
 */
interface IApplicationThread : IInterface {
    fun exit()
    fun scheduleCreateService(className: String, token: ServiceRecord, startId: Int, intent: Intent?)
    fun scheduleStopService(token: ServiceRecord)
    fun scheduleBindService(token: ServiceRecord, intent: Intent?)
    fun scheduleUnbindService(token: ServiceRecord, intent: Intent?)
    fun dispatchIntent(intent: Intent, receiver: IBinder?, className: String?)
    fun getProviderBinder(authority: String?): IBinder?

    companion object {
        // Written as the interface token on every transaction, so the receiver can reject parcels
        // that were meant for another interface.
        const val DESCRIPTOR = "top.bienvenido.mundo.IApplicationThread"
        // Codes depend on their position: inserting a new code shifts every later one, so both
        // sides must change together.
        const val EXIT = Binder.FIRST_CALL_TRANSACTION
        const val CREATE_SERVICE = Binder.FIRST_CALL_TRANSACTION + 1
        const val STOP_SERVICE = Binder.FIRST_CALL_TRANSACTION + 2
        const val BIND_SERVICE = Binder.FIRST_CALL_TRANSACTION + 3
        const val UNBIND_SERVICE = Binder.FIRST_CALL_TRANSACTION + 4
        const val DISPATCH_INTENT = Binder.FIRST_CALL_TRANSACTION + 5
        const val PROVIDER_BINDER = Binder.FIRST_CALL_TRANSACTION + 6
    }
}

/**
 * Calls a stub process's application thread in another process.
 */
class ApplicationThreadProxy(private val remote: IBinder) : IApplicationThread {

    override fun asBinder(): IBinder = remote

    /**
     * One-way calls get no reply parcel, so reply stays null and readException is skipped. A
     * two-way call returns its reply, and the caller must recycle it.
     */
    private fun call(code: Int, oneway: Boolean = true, write: (Parcel) -> Unit): Parcel? {
        val data = Parcel.obtain()
        val reply = if (oneway) null else Parcel.obtain()
        try {
            data.writeInterfaceToken(IApplicationThread.DESCRIPTOR)
            write(data)
            remote.transact(code, data, reply, if (oneway) IBinder.FLAG_ONEWAY else 0)
            // readException rethrows any exception that the remote side wrote into the reply.
            reply?.readException()
            return reply
        } finally {
            // The request parcel is always recycled here, while the reply is left to the caller.
            data.recycle()
        }
    }

    override fun exit() {
        call(IApplicationThread.EXIT) {}
    }

    override fun scheduleCreateService(className: String, token: ServiceRecord, startId: Int, intent: Intent?) {
        call(IApplicationThread.CREATE_SERVICE) {
            // writeStrongBinder takes an IBinder, so ServiceRecord is one. writeTypedObject writes
            // a presence int before the intent, so a null intent costs a single int.
            it.writeString(className); it.writeStrongBinder(token); it.writeInt(startId); it.writeTypedObject(intent, 0)
        }
    }

    override fun scheduleStopService(token: ServiceRecord) {
        call(IApplicationThread.STOP_SERVICE) { it.writeStrongBinder(token) }
    }

    override fun scheduleBindService(token: ServiceRecord, intent: Intent?) {
        call(IApplicationThread.BIND_SERVICE) { it.writeStrongBinder(token); it.writeTypedObject(intent, 0) }
    }

    override fun scheduleUnbindService(token: ServiceRecord, intent: Intent?) {
        call(IApplicationThread.UNBIND_SERVICE) { it.writeStrongBinder(token); it.writeTypedObject(intent, 0) }
    }

    override fun dispatchIntent(intent: Intent, receiver: IBinder?, className: String?) {
        call(IApplicationThread.DISPATCH_INTENT) {
            it.writeTypedObject(intent, 0); it.writeStrongBinder(receiver); it.writeString(className)
        }
    }

    override fun getProviderBinder(authority: String?): IBinder? {
        // Passing false for oneway makes this a blocking call that waits for the remote reply.
        val reply = call(IApplicationThread.PROVIDER_BINDER, false) { it.writeString(authority) } ?: return null
        return try {
            // The finally block recycles the reply even when readStrongBinder throws.
            reply.readStrongBinder()
        } finally {
            reply.recycle()
        }
    }
}
