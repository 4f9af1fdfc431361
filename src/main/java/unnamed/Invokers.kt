/*
 * Invokes a reflected method on a receiver, and converts the first call argument to a requested
 * type.
 */
package unnamed

import java.lang.reflect.Method

/**
 * Runs a hooked framework method on its original receiver.
 */
open class MethodInvokerHelper {
    companion object {
        @JvmStatic
        fun invokeMethod(owner: MethodInvokerHelper, receiver: Any?, method: Method, args: Array<Any?>?): Any? {
            // Making the method accessible lets non-public methods be invoked. Null args are
            // passed as no arguments.
            method.isAccessible = true
            return method.invoke(receiver, *(args ?: emptyArray()))
        }
    }
}

/**
 * A guest-side handle on one of the engine's services.
 */
open class RemoteServiceHandle

object CallArgs {
    /**
     * The first call argument as the given type, or null when there is none.
     */
    fun convert(args: Array<Any?>?, type: Class<*>?): Any? {
        val value = args?.firstOrNull() ?: return null
        // Only int is converted: a Long 5L with type int becomes 5. Any other type returns the
        // value unchanged, and null args, empty args or a null first argument give null.
        return if (type == Int::class.javaPrimitiveType && value is Number) value.toInt() else value
    }
}
