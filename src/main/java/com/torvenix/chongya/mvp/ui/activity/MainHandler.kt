/*
 * Delivers download progress to MainActivity on the given looper, routing each message by its code
 * to the app-update or the sandbox progress method. The activity is held weakly, so messages that
 * arrive after it has been collected are dropped.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * 更新下载进度：1001 应用、1002 沙箱，obj 为进度
 */
class MainHandler(activity: MainActivity, looper: Looper) : Handler(looper) {

    private val ref = WeakReference(activity)

    override fun handleMessage(msg: Message) {
        val activity = ref.get() ?: return
        when (msg.what) {
            MainActivity.MESSAGE_UPDATE_APP -> activity.updateDownloadAppProgress(msg.obj)
            MainActivity.MESSAGE_UPDATE_SANDBOX -> activity.updateDownloadSandboxProgress(msg.obj)
        }
    }
}
