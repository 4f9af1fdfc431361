// Stand-in for the Hermes IPC library (not served here). An app registers the classes it serves;
// another app connects to its HermesService (found through PackageManager, as the system would
// bind it) and calls them through proxies of annotated interfaces. Everything runs in this one
// process, so each app's registrations are kept under its package name.
package joke.library.hermes

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.reflect.Proxy

object Hermes {
    private val registries = HashMap<String, HashMap<String, Class<*>>>()
    private val instances = HashMap<String, Any>()
    private val links = HashMap<Class<out HermesService>, HermesService.Endpoint>()
    private var appPackage = ""
    private var listener: HermesListener? = null

    /** The context Hermes was started with. */
    var appContext: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        appPackage = context.packageName
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun register(cls: Class<*>) = registerIn(appPackage, cls)

    /** Registration made by another app's own process (used by the apps stood in for here). */
    @JvmStatic
    fun registerIn(packageName: String, cls: Class<*>) {
        synchronized(registries) {
            registries.getOrPut(packageName) { HashMap() }[HermesService.classId(cls)] = cls
        }
    }

    internal fun registered(packageName: String): Map<String, Class<*>> =
        synchronized(registries) { HashMap(registries[packageName] ?: emptyMap()) }

    internal fun instanceOf(packageName: String, classId: String, cls: Class<*>): Any =
        synchronized(instances) {
            instances.getOrPut("$packageName/$classId") {
                val getter = cls.methods.firstOrNull {
                    it.name == "getInstance" && it.parameterCount == 0 &&
                        java.lang.reflect.Modifier.isStatic(it.modifiers)
                }
                getter?.invoke(null) ?: cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            }
        }

    @JvmStatic
    fun setHermesListener(listener: HermesListener?) {
        this.listener = listener
    }

    /** Binds the app's HermesService; null when the app or its service is not installed. */
    @JvmStatic
    fun bind(context: Context, packageName: String, service: Class<out HermesService>): HermesService.Endpoint? {
        val intent = Intent().setClassName(packageName, service.name)
        val info = context.packageManager.resolveService(intent, 0) ?: return null
        return try {
            val instance = Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance() as HermesService
            instance.attach(context.applicationContext)
            instance.onCreate()
            instance.onBind(intent) as? HermesService.Endpoint
        } catch (e: Exception) {
            Log.w("Hermes", "bind $packageName failed: $e")
            null
        }
    }

    @JvmStatic
    fun connectApp(context: Context, packageName: String) =
        connectApp(context, packageName, HermesService.HermesService0::class.java)

    @JvmStatic
    fun connectApp(context: Context, packageName: String, service: Class<out HermesService>) {
        if (appPackage.isEmpty()) init(context)
        val endpoint = bind(context, packageName, service)
        Handler(Looper.getMainLooper()).post {
            if (endpoint == null) {
                links.remove(service)
                listener?.onHermesConnectedFail()
            } else {
                links[service] = endpoint
                listener?.onHermesConnected(service)
            }
        }
    }

    @JvmStatic
    fun isConnected(service: Class<out HermesService> = HermesService.HermesService0::class.java): Boolean =
        links.containsKey(service)

    @JvmStatic
    fun disconnect(context: Context, service: Class<out HermesService> = HermesService.HermesService0::class.java) {
        if (links.remove(service) != null) listener?.onHermesDisconnected(service)
    }

    /** A proxy of the other app's object; its calls fail with IllegalStateException once disconnected. */
    @JvmStatic
    fun <T> getInstance(cls: Class<T>, vararg parameters: Any?): T =
        getInstanceInService(HermesService.HermesService0::class.java, cls, *parameters)

    @JvmStatic
    fun <T> getInstanceInService(service: Class<out HermesService>, cls: Class<T>, vararg parameters: Any?): T {
        val classId = HermesService.classId(cls)
        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(cls.classLoader, arrayOf(cls)) { proxy, method, args ->
            when (method.name) {
                "toString" -> return@newProxyInstance "Hermes($classId)"
                "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
                "equals" -> return@newProxyInstance proxy === args?.get(0)
            }
            val link = links[service] ?: throw IllegalStateException("Hermes: not connected to $classId")
            link.call(classId, HermesService.methodId(method), args ?: emptyArray())
        } as T
    }
}
