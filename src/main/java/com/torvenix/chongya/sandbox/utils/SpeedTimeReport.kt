/*
 * Times a mod acceleration session. A start event is reported through SandboxReportVM, and a
 * TimeThread polls the listener while the session runs. On stop, the elapsed whole seconds are
 * reported.
 */
package com.torvenix.chongya.sandbox.utils

import com.torvenix.chongya.sandbox.vm.SandboxReportVM
import com.fennonor.aidl.IResultListener

class SpeedTimeReport(var resultListener: IResultListener? = null) {

    private var startTime = 0L
    private var thread: TimeThread? = null

    fun startTime() {
        // Runs only while startTime is 0. Nothing here resets it, so later calls do nothing.
        if (startTime == 0L) {
            SandboxReportVM.reportModUse(
                accelerateUseType = 4,
                operaType = 1, state = 0, errorCode = 0, duration = 0
            )
            this.startTime = System.currentTimeMillis()
            thread = TimeThread(startTime, resultListener)
            thread?.start()
        }

    }

    fun stopTime() {
        thread?.isGoRunning = false
        val endTime = System.currentTimeMillis()
        // For example, 95,400 ms elapsed since the thread's start time reports 95 seconds.
        SandboxReportVM.reportModUse(
            accelerateUseType = 4,
            operaType = 1, state = 0, errorCode = 0,
            duration = ((endTime - (thread?.startTime ?: 0L)) / 1000L).toInt()
        )
    }

}
