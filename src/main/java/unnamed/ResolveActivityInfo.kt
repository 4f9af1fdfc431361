/*
 * Resolves the stored Intent with PackageManager.resolveActivity, using flags 0, and returns the
 * ActivityInfo of the match.
 */
package unnamed

import android.content.Intent
import android.content.pm.PackageManager

 class ResolveActivityInfo(private val intent: Intent) : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        val info = (value as PackageManager).resolveActivity(intent, 0)
        // resolveActivity returns null when no activity matches, and the result is then null too.
        return info?.activityInfo
    }
}
