/*
 * Keeps one StorageVolume array and hands back that same instance, not a copy, from both invoke
 * and getVolumes.
 */
package unnamed

import android.os.storage.StorageVolume

 class StorageVolumeProvider(private val volumes: Array<StorageVolume>) : (Any) -> Any {
    override fun invoke(value: Any): Any {
        // The cast requires a no-argument function as the argument and throws for anything else.
        return getVolumes(value as () -> Any)
    }

    fun getVolumes(action: () -> Any): Array<StorageVolume> {
        return volumes
    }
}
