/*
 * Boolean SDK checks, evaluated once when each object is first used: thresholds 26, 29 and 31,
 * plus 29 and 23 for the task info features.
 */
package unnamed

import android.os.Build

object ApiLevel {
    val isNew = Build.VERSION.SDK_INT >= 26
    val isNewer = Build.VERSION.SDK_INT >= 29
    val isNewest = Build.VERSION.SDK_INT >= 31
    val hasTaskInfo = Build.VERSION.SDK_INT >= 29
    val hasRecentTaskDetails = Build.VERSION.SDK_INT >= 23
}

object VFeatureFlags {
    // IServiceConnection.connected(name, service, dead) exists from API 26
    val passRebindFlag = Build.VERSION.SDK_INT >= 26
}
