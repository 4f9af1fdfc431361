// Stand-in for the stub activity: a real engine runs the guest's activity in it. Here it joins its
// stub process, reports the game's start (the mod.game.start.status broadcast) when it is the
// process's first activity, and shows which guest activity it stands for (name and package).
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

open class StubActivity : Activity() {

    var guestThread: GuestApplicationThread? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val record = IntentStubs.getRecord(intent) as? TaskRecord
        val guest = IntentStubs.getGuestIntent(intent)
        if (record != null) {
            guestThread = GuestProcess.attach(record.process).also {
                // the game's first activity shows: tell the app that it started
                if (it.activities.isEmpty()) {
                    sendBroadcast(Intent("mod.game.start.status").putExtra("packageName", record.process.packageName))
                }
                it.activities.add(this)
            }
        }
        val pm = packageManager
        val label = record?.info?.applicationInfo?.loadLabel(pm) ?: ""
        val text = TextView(this)
        text.id = android.R.id.text1
        text.gravity = Gravity.CENTER
        text.text = "$label\n${guest?.component?.packageName ?: ""}"
        setContentView(text)
    }

    override fun onDestroy() {
        guestThread?.activities?.remove(this)
        super.onDestroy()
    }
}
