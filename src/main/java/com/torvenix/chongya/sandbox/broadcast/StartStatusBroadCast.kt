/*
 * Records each game's start status under its package name; a broadcast with no package name is
 * dropped.
 */
package com.torvenix.chongya.sandbox.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.torvenix.chongya.sandbox.utils.ModTimerTask

/**
 * 游戏启动状态（mod.game.start.status）：记入 ModTimerTask.StatusMap，计时结束时据此上报
 */
class StartStatusBroadCast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val packageName = intent.getStringExtra("packageName")
        if (TextUtils.isEmpty(packageName)) {
            return
        }
        // A missing status counts as "success", and a later broadcast for the same package
        // overwrites the earlier status.
        ModTimerTask.StatusMap[packageName!!] = intent.getStringExtra("status") ?: "success"
    }
}
