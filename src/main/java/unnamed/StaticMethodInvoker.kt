/*
 * Captures an owner, a receiver, a Method and an optional argument array, so
 * MethodInvokerHelper.invokeMethod runs only when invoke is called.
 */
package unnamed

import java.lang.reflect.Method

 class StaticMethodInvoker(
    private val owner: MethodInvokerHelper,
    private val receiver: Any?,
    private val method: Method,
    private val args: Array<Any?>?
) : () -> Any? {
    override fun invoke(): Any? {
        return MethodInvokerHelper.invokeMethod(owner, receiver, method, args)
    }
}
