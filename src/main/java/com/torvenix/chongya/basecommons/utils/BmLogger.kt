/*
 * Writes app log messages through the XLog library to one of two logger builders, a console one
 * and a file one, both made once when the companion object is first used. Property initializers
 * run before init, so dateFormat and filePrinter already exist when init calls XLog.init with a
 * global level of Int.MIN_VALUE, the BmLog tag and a logcat printer. Only after that call does
 * init derive the two builders from XLog. The single-argument methods use the BmLog tag and the
 * others take the caller's tag. Only file and json2File reach the file printer.
 */
package com.torvenix.chongya.basecommons.utils

import android.os.Environment
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator
import java.text.SimpleDateFormat
import java.util.Locale

class BmLogger {
    companion object {

        val tag = "BmLog"
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA)
        /**
         * Log files go under bmsq/log on external storage, and the flattener joins the dateFormat
         * time, the level name, the tag and the message with " / ".
         */
        private val filePrinter = FilePrinter
            .Builder(
                Environment.getExternalStorageDirectory().absolutePath + "/bmsq/log"
            )
            .fileNameGenerator(object : DateFileNameGenerator() {
                // Keeps the date-based name and adds a .log suffix, so entries from the same day
                // share one file.
                override fun generateFileName(logLevel: Int, timestamp: Long): String {
                    return super.generateFileName(logLevel, timestamp) + ".log"
                }
            })
            .backupStrategy(NeverBackupStrategy())
            .cleanStrategy(FileLastModifiedCleanStrategy(
                (24 * 60 * 60 * 1000 * 5).toLong() //以5天为时限
            ))
            .flattener { timeMillis, level, tag, message -> dateFormat.format(timeMillis) + " / " + LogLevel.getLevelName(level) + " / " + tag + " / " + message }
            .build()

        private val console: Logger.Builder
        private val fileLogger: Logger.Builder

        init {
            // 初始化XLog
            XLog.init(
                LogConfiguration
                    .Builder()
                    .logLevel(Int.MIN_VALUE)
                    .tag(tag) // 指定全局TAG
                    .build(),
                AndroidPrinter(true)
            )
            // Overrides only the level, so this builder takes its printer from the global
            // configuration set just above.
            console = XLog.logLevel(Int.MAX_VALUE)
            // Overrides only the printers, so file output keeps the global Int.MIN_VALUE level and
            // replaces the logcat printer instead of adding to it.
            fileLogger = XLog.printers(filePrinter)
        }

        @JvmStatic
        fun d(tag: String?, msg: String?) {
            console.tag(tag).d(msg)
        }

        @JvmStatic
        fun e(tag: String?, msg: String?) {
            // Kotlin's toString on a null String? gives the text "null", so a null message is
            // still logged. The d(tag, msg) overload passes msg on unchanged.
            console.tag(tag).e(msg.toString())
        }

        @JvmStatic
        fun file(tag: String?, exception: Throwable, msg: String = "") {
            // Logs to the file only, at error level, with the throwable attached.
            fileLogger.tag(tag).e(msg, exception)
        }

        @JvmStatic
        fun i(tag: String?, msg: String?) {
            console.tag(tag).i(msg.toString())
        }

        @JvmStatic
        fun json(tag: String, msg: String?) {
            console.tag(tag).json(msg.toString())
        }

        @JvmStatic
        fun json2File(tag: String?, obj: Any?) {
            // Whatever JsonHelper.toJson returns for obj is handed to XLog's json output.
            fileLogger.tag(tag).json(JsonHelper.toJson(obj))
        }

        @JvmStatic
        fun v(tag: String?, msg: String?) {
            console.tag(tag).v(msg.toString())
        }

        @JvmStatic
        fun w(tag: String?, msg: String?) {
            console.tag(tag).w(msg.toString())
        }

        @JvmStatic
        fun d(msg: String?) {
            console.tag(tag).d(msg.toString())
        }

        @JvmStatic
        fun e(msg: String?) {
            console.tag(tag).e(msg.toString())
        }

        @JvmStatic
        fun e(t: Throwable?) {
            // Logs the throwable's stack trace as plain text at error level.
            console.tag(tag).e(android.util.Log.getStackTraceString(t))
        }

        @JvmStatic
        fun file(tag: String, msg: String?) {
            fileLogger.tag(tag).d(msg)
        }

        @JvmStatic
        fun i(msg: String?) {
            console.tag(tag).i(msg.toString())
        }

        @JvmStatic
        fun json(msg: String?) {
            console.tag(tag).json(msg.toString())
        }

        @JvmStatic
        fun w(msg: String?) {
            console.tag(tag).w(msg.toString())
        }

        @JvmStatic
        fun v(msg: String?) {
            console.tag(tag).v(msg.toString())
        }
    }
}
