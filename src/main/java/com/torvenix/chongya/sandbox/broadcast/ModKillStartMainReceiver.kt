/*
 * On this broadcast, brings MainActivity to the front with index 1 in its extras.
 */
package com.torvenix.chongya.sandbox.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 32 位组件结束游戏后请求回到主程序（com.gk.mod_start_mainapp）
 */
class ModKillStartMainReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "com.gk.mod_start_mainapp") {
            return
        }
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, which then gets the intent in
        // onNewIntent; NEW_TASK is required to start an activity from a receiver context.
        val main = Intent().setClassName(context, "com.torvenix.chongya.mvp.ui.activity.MainActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("index", 1)
        try {
            context.startActivity(main)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
