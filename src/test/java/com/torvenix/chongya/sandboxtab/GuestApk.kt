/*
 * Builds a minimal real APK for tests by writing a manifest and running the aapt2 tool, so the
 * sandbox code gets packages it can parse. The linked file goes to dest when given, otherwise into
 * a fresh folder of the TemporaryFolder rule. When an ABI is given, the linked APK is copied entry
 * by entry into a second zip that also holds lib/<abi>/libgame.so, and that copy is returned.
 * aapt2 and the framework resource APK must exist on the machine.
 */
package com.torvenix.chongya.sandboxtab

import org.junit.Assert.assertEquals
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/**
 * A guest APK with just a manifest (aapt2 link), at [dest] or in a new folder of [tmp]: with a
 * launcher activity .MainActivity if [launcher], a service .GameService if [service], and an empty
 * native library for [abi] if given.
 */
internal fun guestApk(tmp: TemporaryFolder, pkg: String, label: String, dest: File? = null, launcher: Boolean = false, abi: String? = null, service: Boolean = false): File {
    val dir = tmp.newFolder()
    // An empty string interpolates to nothing, so without a launcher the application element has
    // no activity.
    val activity = if (!launcher) "" else """
        <activity android:name=".MainActivity" android:exported="true">
          <intent-filter><action android:name="android.intent.action.MAIN"/>
          <category android:name="android.intent.category.LAUNCHER"/></intent-filter>
        </activity>"""
    File(dir, "AndroidManifest.xml").writeText(
        """<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$pkg">
          <application android:label="$label">$activity${if (service) "<service android:name=\".GameService\"/>" else ""}</application></manifest>"""
    )
    // With an ABI, aapt2 writes to a scratch app.apk, because dest is to receive the copy with the
    // library; without an ABI, aapt2 writes to dest directly.
    val linked = if (abi == null) dest ?: File(dir, "app.apk") else File(dir, "app.apk")
    val p = ProcessBuilder("aapt2", "link", "--manifest", "AndroidManifest.xml", "-I",
        "/usr/share/android-framework-res/framework-res.apk", "-o", linked.path).directory(dir).redirectErrorStream(true).start()
    // The tool's merged output is the assertion message, so a failed link shows aapt2's errors in
    // the report.
    assertEquals(p.inputStream.bufferedReader().readText(), 0, p.waitFor())
    if (abi == null) return linked
    val withLib = dest ?: File(dir, "lib.apk")
    // java.util.zip cannot add an entry to an existing archive, so every entry is recopied before
    // the library entry is appended.
    ZipOutputStream(withLib.outputStream()).use { zip ->
        ZipFile(linked).use { src -> src.entries().asSequence().forEach { e ->
            zip.putNextEntry(ZipEntry(e.name)); src.getInputStream(e).copyTo(zip); zip.closeEntry() } }
        zip.putNextEntry(ZipEntry("lib/$abi/libgame.so")); zip.write(ByteArray(8)); zip.closeEntry()
    }
    return withLib
}
