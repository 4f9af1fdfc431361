/*
 * Asks a PackageQuery for the package info of CallOptions.packageName using long flags and returns
 * its providers.
 */
package unnamed

object PackageProvidersGetter : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        // 8 = GET_PROVIDERS
        val info = (value as PackageQuery).getPackageInfo(CallOptions.packageName, 8L)
        // A null lookup gives a null result instead of an exception.
        return info?.providers
    }
}
