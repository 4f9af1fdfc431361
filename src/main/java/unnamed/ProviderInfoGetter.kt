/*
 * Returns the info field of a PackageParser.Provider that arrives as an untyped argument.
 */
package unnamed

import android.content.pm.PackageParser

object ProviderInfoGetter : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        return (value as PackageParser.Provider).info
    }
}
