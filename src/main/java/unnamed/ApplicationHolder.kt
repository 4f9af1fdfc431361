/*
 * Holds the host Context and runs package manager queries against it. Each query class is a
 * function object that receives the PackageManager as Any, casts it and performs one lookup with
 * zero flags. callHost and AppContext.query apply such an object to context.packageManager.
 * context is lateinit and must be assigned before any getter or query runs.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * The host app as the engine sees it. Host queries are functions run on the host's package manager.
 */
object ApplicationHolder {

    lateinit var context: Context

    val hostPackageName: String
        get() = context.packageName

    /**
     * A single mutable slot: each setLaunchRecord call replaces the previous record.
     */
    private var launchRecord: LaunchRecord? = null

    /**
     * The cast to a one-argument function is checked. Any other object throws ClassCastException,
     * and only the generic types go unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun callHost(query: Any): Any? = (query as (Any) -> Any?).invoke(context.packageManager)

    fun setLaunchRecord(record: LaunchRecord) {
        launchRecord = record
    }

    fun getLaunchRecord(): LaunchRecord? = launchRecord
}

class HostResolveActivity(private val intent: Intent) : (Any) -> Any? {
    override fun invoke(value: Any): Any? = (value as PackageManager).resolveActivity(intent, 0)
}

class HostQueryActivities(private val intent: Intent) : (Any) -> Any? {
    override fun invoke(value: Any): Any? = (value as PackageManager).queryIntentActivities(intent, 0)
}

class HostActivityInfo(private val component: ComponentName) : (Any) -> Any? {
    /**
     * A missing component gives null instead of NameNotFoundException.
     */
    override fun invoke(value: Any): Any? = try {
        (value as PackageManager).getActivityInfo(component, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}

class HostPackageUid(private val packageName: String?) : (Any) -> Any? {
    /**
     * packageName!! throws for null. That exception and any lookup failure are caught, so the
     * result is either the uid as an Int or null.
     */
    override fun invoke(value: Any): Any? = try {
        (value as PackageManager).getApplicationInfo(packageName!!, 0).uid
    } catch (e: Exception) {
        null
    }
}

/**
 * The host app's identity for guest-facing answers.
 */
object AppContext {
    /**
     * Both values are read from the context on every access, so they fail until
     * ApplicationHolder.context is assigned.
     */
    val uid: Int
        get() = ApplicationHolder.context.applicationInfo.uid

    val packageName: String
        get() = ApplicationHolder.hostPackageName

    fun query(query: Any): Any? = ApplicationHolder.callHost(query)
}

class BroadcastReceiverQuery(private val intent: Intent) : (Any) -> Any? {
    override fun invoke(value: Any): Any? = (value as PackageManager).queryBroadcastReceivers(intent, 0)
}

class ContentProviderResolver(private val authority: String) : (Any) -> Any? {
    override fun invoke(value: Any): Any? = (value as PackageManager).resolveContentProvider(authority, 0)
}

class ServiceResolver(private val intent: Intent) : (Any) -> Any? {
    override fun invoke(value: Any): Any? = (value as PackageManager).resolveService(intent, 0)
}

class ServiceInfoLookup(private val component: ComponentName) : (Any) -> Any? {
    override fun invoke(value: Any): Any? = try {
        (value as PackageManager).getServiceInfo(component, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}

/**
 * Caller identity used by the guest-side invokers.
 */
object CallOptions {
    /**
     * Mutable global caller identity, starting as user 0 and an empty package name.
     */
    @JvmStatic
    var userId: Int = 0

    @JvmStatic
    var packageName: String = ""
}
