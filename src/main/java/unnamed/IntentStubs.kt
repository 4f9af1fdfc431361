/*
 * Builds and unpacks the wrapper intents that carry a guest intent through host components. A stub
 * intent targets a numbered host stub activity and carries the guest intent under the Intent class
 * name, plus a Bundle holding the task record binder. getGuestIntent and getRecord read these back
 * and return null on any failure. Proxy intents target MundoIntermediary with the guest intent and
 * a user id, and ProxyIntentReader splits them back into a pair.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import top.bienvenido.mundo.manifest.MundoIntermediary

/**
 * Wraps guest intents into intents for the host's stub components.
 */
object IntentStubs {

    const val STUB_ACTIVITY = "top.bienvenido.mundo.manifest.MundoActivity\$Companion\$STUB"
    const val EXTRA_STUB = "_mundo_stub"
    const val EXTRA_USER_ID = "_mundo_user"
    private const val KEY_RECORD = "record"

    /**
     * The stub activity of the process (the H variant for landscape) carrying the guest intent and
     * its task record. The caller and calling package are not carried: nothing reads them.
     */
    fun createStubIntent(intent: Intent, processId: Int, record: TaskRecord, landscape: Boolean, caller: IBinder?, callingPackage: String?): Intent {
        // For process 3 in landscape the class name is STUB_ACTIVITY followed by 3H. A component
        // with that name must exist in the host manifest for the launch to resolve.
        val stub = Intent().setComponent(
            ComponentName(ApplicationHolder.hostPackageName, STUB_ACTIVITY + processId + (if (landscape) "H" else ""))
        )
        stub.putExtra(Intent::class.java.name, intent)
        val extras = Bundle()
        // The record binder travels inside a Bundle under KEY_RECORD, and getRecord reads it from
        // the same key.
        extras.putBinder(KEY_RECORD, record)
        stub.putExtra(EXTRA_STUB, extras)
        return stub
    }

    /**
     * Routes a guest intent through MundoIntermediary, which resolves it when it is sent.
     */
    fun createProxyIntent(intent: Intent, userId: String?): Intent =
        Intent().setComponent(ComponentName(ApplicationHolder.hostPackageName, MundoIntermediary::class.java.name))
            .putExtra(Intent::class.java.name, intent)
            .putExtra(EXTRA_USER_ID, userId)

    /**
     * The chooser among several matching activities is MundoIntermediary too.
     */
    fun createResolverIntent(intent: Intent, userId: String?): Intent? = createProxyIntent(intent, userId)

    fun getGuestIntent(stub: Intent?): Intent? = try {
        // Unmarshalling errors on a malformed stub intent are caught and give null, the same as a
        // missing extra.
        @Suppress("DEPRECATION") stub?.getParcelableExtra<Intent>(Intent::class.java.name)
    } catch (e: Exception) {
        null
    }

    fun getRecord(stub: Intent?): IBinder? = try {
        stub?.getBundleExtra(EXTRA_STUB)?.getBinder(KEY_RECORD)
    } catch (e: Exception) {
        null
    }
}

/**
 * Reads back what createProxyIntent wrapped: the guest intent and its user.
 */
object ProxyIntentReader {
    fun resolve(intent: Intent): Pair<Intent, String?>? {
        val guest = IntentStubs.getGuestIntent(intent) ?: return null
        // A missing user id extra gives a null second value rather than a failed read.
        return Pair(guest, intent.getStringExtra(IntentStubs.EXTRA_USER_ID))
    }
}

/**
 * The components offered for one launch, by hash of package and class.
 */
class ComponentFilter {
    private val hashes = HashSet<Int>()

    fun insert(hash: Int) {
        // Inserting the same hash twice leaves the set unchanged.
        hashes.add(hash)
    }

    fun contains(hash: Int): Boolean = hashes.contains(hash)
}

/**
 * Groups the intent, the components offered for it and their hash filter. ApplicationHolder keeps
 * one such record at a time.
 */
class LaunchRecord(val intent: Intent, val filter: ComponentFilter, val components: ArrayList<android.content.pm.ComponentInfo>)
