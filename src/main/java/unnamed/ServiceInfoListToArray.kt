/*
 * Copies an untyped List of ServiceInfo into a new array, keeping the list's order.
 */
package unnamed

import android.content.pm.ServiceInfo

object ServiceInfoListToArray : (Any) -> Any {
    override fun invoke(value: Any): Any {
        return (value as List<ServiceInfo>).toTypedArray()
    }
}
