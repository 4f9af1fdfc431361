/*
 * Looks up CallOptions.packageName through a PackageManager and returns the ProviderInfo array
 * from the result.
 */
package unnamed

import android.content.pm.PackageManager

object PackageProvidersFetcher : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        // 520 = GET_PROVIDERS | GET_DISABLED_COMPONENTS
        return (value as PackageManager).getPackageInfo(CallOptions.packageName, 520).providers
    }
}
