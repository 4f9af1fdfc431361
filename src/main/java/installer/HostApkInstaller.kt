/*
 * Reads an APK's lib/ entries to learn which ABIs it ships, and from them whether the host engine
 * or the 32-bit app should run it.
 */
package installer

import java.util.zip.ZipFile

/**
 * Decides from an APK's native libraries whether the host engine can run it.
 */
object HostApkInstaller {

    private val ABIS_64 = setOf("arm64-v8a", "x86_64")

    /**
     * True when the host can take the APK: it has no native libraries, or has them for the host's
     * word size. False sends it to the 32-bit app.
     */
    fun installHostApk(path: String, hostSo64: Boolean): Boolean {
        val abis = nativeAbis(path) ?: return false
        if (abis.isEmpty()) return true
        // An APK with armeabi-v7a only is refused on a 64-bit host; one shipping both armeabi-v7a
        // and arm64-v8a is accepted on either host.
        return if (hostSo64) abis.any { it in ABIS_64 } else abis.any { it !in ABIS_64 }
    }

    fun isApk64(path: String): Boolean {
        // An unreadable file is not 64-bit, while one without native libraries counts as 64-bit.
        val abis = nativeAbis(path) ?: return false
        return abis.isEmpty() || abis.any { it in ABIS_64 }
    }

    /**
     * The ABI folders under lib/, or null when the file is no readable archive.
     */
    private fun nativeAbis(path: String): Set<String>? {
        return try {
            // lib/arm64-v8a/libx.so splits into lib, arm64-v8a and libx.so, so index 1 is the ABI
            // folder.
            ZipFile(path).use { zip ->
                zip.entries().asSequence()
                    .map { it.name }
                    .filter { it.startsWith("lib/") && it.endsWith(".so") }
                    .map { it.split('/')[1] }
                    .toSet()
            }
        } catch (e: Exception) {
            null
        }
    }
}
