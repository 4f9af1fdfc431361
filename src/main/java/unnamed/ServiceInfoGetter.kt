/*
 * Returns the info field of a PackageParser.Service that arrives as an untyped argument.
 */
package unnamed

import android.content.pm.PackageParser

object ServiceInfoGetter : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        return (value as PackageParser.Service).info
    }
}
