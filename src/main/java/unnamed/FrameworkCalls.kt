/*
 * Wraps framework calls whose service class changed across API levels into function objects. Each
 * finish-activity and task-id variant names a holder class, its static getter and a method.
 * callService gets the service through that getter and invokes the first public method with that
 * name and argument count. The variants differ in the holder class and in whether finishTask is
 * passed as a Boolean or as 1 or 0. The caller chooses the variant.
 */
package unnamed

import android.os.IBinder
import kotlin.jvm.internal.Lambda

/**
 * Calls into the system's activity service by reflection; its class and methods moved between
 * API levels.
 */
internal fun callService(serviceHolder: String, getter: String, method: String, vararg args: Any?): Any? {
    // Class.forName throws ClassNotFoundException when the holder class is absent on this API
    // level. callService does not catch it, so the caller sees it.
    val holder = Class.forName(serviceHolder)
    val service = holder.getDeclaredMethod(getter).apply { isAccessible = true }.invoke(null)
    // Methods are matched by name and argument count only, in getMethods order. first throws
    // NoSuchElementException when no method matches.
    val m = service!!.javaClass.methods.first { it.name == method && it.parameterTypes.size == args.size }
    // Int and Boolean arguments are boxed. Method.invoke unboxes them to the parameter types and
    // throws IllegalArgumentException on a mismatch.
    return m.invoke(service, *args)
}

/**
 * Lambda(2) records the arity, and instance gives Java callers a shared object to pass as a
 * two-argument function.
 */
class FinishActivityLegacy : Lambda<Any?>(2), (IBinder, Boolean) -> Any? {
    /**
     * This variant passes finishTask as a Boolean, while the newer variants convert it to 1 or 0.
     */
    override fun invoke(token: IBinder, finishTask: Boolean): Any? =
        callService("android.app.ActivityManagerNative", "getDefault", "finishActivity", token, 0, null, finishTask)

    companion object {
        @JvmField
        val instance = FinishActivityLegacy()
    }
}

class FinishActivityNew : Lambda<Any?>(2), (IBinder, Boolean) -> Any? {
    override fun invoke(token: IBinder, finishTask: Boolean): Any? =
        callService("android.app.ActivityManager", "getService", "finishActivity", token, 0, null, if (finishTask) 1 else 0)

    companion object {
        @JvmField
        val instance = FinishActivityNew()
    }
}

class FinishActivityNewer : Lambda<Any?>(2), (IBinder, Boolean) -> Any? {
    override fun invoke(token: IBinder, finishTask: Boolean): Any? =
        callService("android.app.ActivityTaskManager", "getService", "finishActivity", token, 0, null, if (finishTask) 1 else 0)

    companion object {
        @JvmField
        val instance = FinishActivityNewer()
    }
}

class FinishActivityNewest : Lambda<Any?>(2), (IBinder, Boolean) -> Any? {
    override fun invoke(token: IBinder, finishTask: Boolean): Any? =
        callService("android.app.ActivityClient", "getInstance", "finishActivity", token, 0, null, if (finishTask) 1 else 0)

    companion object {
        @JvmField
        val instance = FinishActivityNewest()
    }
}

class TaskIdResolverLegacy : Lambda<Any?>(1), (IBinder) -> Any? {
    override fun invoke(token: IBinder): Any? =
        callService("android.app.ActivityManagerNative", "getDefault", "getTaskForActivity", token, false)

    companion object {
        @JvmField
        val instance = TaskIdResolverLegacy()
    }
}

class TaskIdResolverNewer : Lambda<Any?>(1), (IBinder) -> Any? {
    override fun invoke(token: IBinder): Any? =
        callService("android.app.ActivityTaskManager", "getService", "getTaskForActivity", token, false)

    companion object {
        @JvmField
        val instance = TaskIdResolverNewer()
    }
}

class TaskIdResolverNewest : Lambda<Any?>(1), (IBinder) -> Any? {
    override fun invoke(token: IBinder): Any? =
        callService("android.app.ActivityClient", "getInstance", "getTaskForActivity", token, false)

    companion object {
        @JvmField
        val instance = TaskIdResolverNewest()
    }
}

/**
 * A window container token for the task infos handed to guests.
 */
class TaskTokenProvider : Lambda<Any?>(0), () -> Any? {
    /**
     * Any reflective failure, including a class missing on older API levels, is caught and gives
     * null.
     */
    override fun invoke(): Any? = try {
        val tokenIface = Class.forName("android.window.IWindowContainerToken")
        val stub = Class.forName("android.window.IWindowContainerToken\$Stub")
        // asInterface wraps a newly created local Binder, so the token refers to an object in this
        // process.
        val binder = stub.getDeclaredMethod("asInterface", IBinder::class.java).invoke(null, android.os.Binder())
        Class.forName("android.window.WindowContainerToken").getDeclaredConstructor(tokenIface)
            .apply { isAccessible = true }.newInstance(binder)
    } catch (e: Throwable) {
        null
    }

    companion object {
        @JvmField
        val instance = TaskTokenProvider()
    }
}
