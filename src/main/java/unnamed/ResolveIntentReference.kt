/*
 * Binds a receiver and turns an untyped three-argument call into PackageQuery.resolveIntent,
 * casting each argument to the type it expects.
 */
package unnamed

import android.content.Intent

 class ResolveIntentReference(private val receiver: Any) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val intent = p1 as Intent?
        val resolvedType = p2 as String?
        val flags = (p3 as Number).toLong()
        return (receiver as PackageQuery).resolveIntent(intent, resolvedType, flags)
    }
}
