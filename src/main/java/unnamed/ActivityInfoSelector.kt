/*
 * Returns the info field of a PackageParser.Activity that arrives as an untyped argument.
 */
package unnamed

import android.content.pm.PackageParser

object ActivityInfoSelector : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        return (value as PackageParser.Activity).info
    }
}
