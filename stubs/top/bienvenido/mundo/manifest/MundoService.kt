// Stand-in for the stub process's service: a real engine starts the guest process in it. Here it
// attaches the process named in its intent to the task registry.
package top.bienvenido.mundo.manifest

import android.app.Service
import android.content.Intent
import android.os.IBinder
import unnamed.GuestProcess
import unnamed.ProcessRegistry

open class MundoService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val id = intent?.getIntExtra(EXTRA_PROCESS_ID, 0) ?: 0
        val record = ProcessRegistry.processes[id]
        if (record != null) GuestProcess.attach(record)
        return START_NOT_STICKY
    }

    companion object {
        const val EXTRA_PROCESS_ID = "processId"

        open class STUB : MundoService()
    }
}
