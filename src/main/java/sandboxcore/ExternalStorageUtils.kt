/*
 * Returns the absolute path of the storage folder under FileStore.baseDir, creating the folder
 * first if needed.
 */
package sandboxcore

import java.io.File
import unnamed.FileStore

/**
 * The storage root guest apps see as their external storage.
 */
object ExternalStorageUtils {
    fun obtainAppExternalStorageDir(packageName: String): String {
        val dir = File(FileStore.baseDir, "storage")
        dir.mkdirs()
        return dir.absolutePath
    }
}
