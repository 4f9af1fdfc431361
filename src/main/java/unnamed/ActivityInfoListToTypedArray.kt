/*
 * Turns an untyped List of ActivityInfo into a new Array<ActivityInfo> with elements in list
 * order.
 */
package unnamed

import android.content.pm.ActivityInfo

object ActivityInfoListToTypedArray : (Any) -> Any {
    override fun invoke(value: Any): Any {
        return (value as List<ActivityInfo>).toTypedArray()
    }
}
