/*
 * Copies a game's Android/data and Android/obb folders from shared external storage into the
 * sandbox's external storage folder for that package. Files already present in the sandbox are
 * skipped, and any other copy error is rethrown to the caller. An empty package name does nothing.
 */
package com.torvenix.chongya.blackbox.view

import android.os.Environment
import sandboxcore.ExternalStorageUtils
import java.io.File

/**
 * 把游戏在系统外部存储里的 data/obb 拷进沙箱的外部存储（沙箱里已有的不覆盖）
 */
object MundoFileTransferUtils {
    fun transferToMundo(packageName: String) {
        if (packageName.isEmpty()) return
        val system = Environment.getExternalStorageDirectory()
        val sandbox = File(ExternalStorageUtils.obtainAppExternalStorageDir(packageName))
        for (kind in listOf("data", "obb")) {
            val from = File(system, "Android/$kind/$packageName")
            val to = File(sandbox, "Android/$kind/$packageName")
            // The start page may have made the empty folders already: copy into them, file by file
            if (from.isDirectory) {
                // With overwrite false, copyRecursively reports each existing target file as an
                // error; SKIP keeps the sandbox's file and moves on.
                from.copyRecursively(to, overwrite = false) { _, e ->
                    if (e is FileAlreadyExistsException) OnErrorAction.SKIP else throw e
                }
            }
        }
    }
}
