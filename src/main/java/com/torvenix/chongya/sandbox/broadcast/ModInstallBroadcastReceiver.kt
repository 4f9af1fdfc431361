/*
 * Turns the engine's install broadcast into a ModInstallObbEvent on the default EventBus, so
 * subscribers need no receiver of their own.
 */
package com.torvenix.chongya.sandbox.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.solrotro.virtualbox_core.VirtualCore
import com.torvenix.chongya.sandbox.bean.event.ModInstallObbEvent
import org.greenrobot.eventbus.EventBus

/**
 * 引擎安装完成（com.torvenix.black.REFRESH_BROADCAST）：通知沙盒首页刷新
 */
class ModInstallBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action that reaches this receiver is ignored.
        if (intent.action == VirtualCore.MODINSTALL_BROADCAST_ACTION) {
            EventBus.getDefault().post(ModInstallObbEvent())
        }
    }
}
