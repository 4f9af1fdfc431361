/*
 * Polls the result listener every 30 seconds while the session runs. The first time the call
 * throws, or when no listener is set, it reports the elapsed seconds through SandboxReportVM and
 * exits. isGoRunning is volatile, so a stop from another thread is seen here.
 */
package com.torvenix.chongya.sandbox.utils

import com.torvenix.chongya.basecommons.utils.BmLogger
import com.torvenix.chongya.sandbox.vm.SandboxReportVM
import com.fennonor.aidl.IResultListener

class TimeThread(val startTime: Long, var resultListener: IResultListener?) : Thread() {
    /**
     * Gives 30,000 ms between polls. A stop request is only noticed once the current sleep ends.
     */
    val SLEEP_TIME = 30 * 1000L
    @Volatile
    var isGoRunning = true

    override fun run() {
        super.run()
        while (isGoRunning) {
            // Stays false when resultListener is null, so a missing listener ends the thread on
            // its first pass, just as a failed call does.
            var isResultAvailable = false
            try{
                resultListener?.let {
                    it.netDataCallBack("test", "")
                    isResultAvailable = true
                }
                BmLogger.d("Joy_Test","TimeThread resultListener?.netDataCallBack  $isResultAvailable")
            }catch (e:Exception){
                e.printStackTrace()
                BmLogger.d("Joy_Test","TimeThread resultListener?.netDataCallBack  Exception")
                isResultAvailable = false
            }

            val endTime = System.currentTimeMillis()
            // Whole seconds since startTime. For example, 61,999 ms gives 61.
            val duration = (endTime-startTime)/1000
            // Listener unreachable while still running: report the elapsed time and stop
            if (!isResultAvailable && isGoRunning){
                SandboxReportVM.reportModUse(
                 accelerateUseType = 4,
                 operaType = 1, state = 0, errorCode = 0, duration = duration.toInt()
                 )
                isGoRunning = false
                BmLogger.d("Joy_Test","TimeThread end")
                return
            }
            sleep(SLEEP_TIME)
            BmLogger.d("Joy_Test","TimeThread running")
        }

    }
}
