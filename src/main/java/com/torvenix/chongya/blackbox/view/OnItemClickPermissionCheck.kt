/*
 * Chooses what a click does. If the companion app is missing, it offers to download it. If the app
 * is not connected, it starts a one-pixel activity to connect first. Once connected, it calls the
 * fragment's gg32Download if read/write permission is granted, and otherwise asks for that
 * permission.
 */
package com.torvenix.chongya.blackbox.view

import android.content.Context
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.blackbox.utils.SandboxCommonHint
import com.solrotro.virtualbox_core.bean.PackageAppData

class OnItemClickPermissionCheck(
    private val context: Context,
    private val modAloneFragment: BlackboxHomeFragment,
    private val data: PackageAppData
) : Function0<Unit> {
    override fun invoke() {
        if (!ModAloneUtils.instance.checkAppInstalled(context)) {
            SandboxCommonHint.instance.downloadAlone(context, null)//下载应用
        } else if (!ModAloneUtils.instance.isConnect()) {//检测32是否链接权限
            // The callback receives whether the connection worked; on failure it only shows a
            // toast.
            ModAloneUtils.instance.start64OnePixelActivity(context) {
                if (it) {
                    if (ModAloneUtils.instance.hasWRPermissions()) {
                        modAloneFragment.gg32Download(data, context)
                    } else {
                        ModAloneUtils.instance.start64OnePixelActivityPermissions(context)
                    }
                } else
                    ToastUtils.show("Connect 32 GameKiller error")
            }
        } else {//检测读写权限
            // Same permission step as in the connect callback, used when a connection already
            // exists.
            if (ModAloneUtils.instance.hasWRPermissions()) {
                modAloneFragment.gg32Download(data, context)
            } else {
                ModAloneUtils.instance.start64OnePixelActivityPermissions(context)
            }
        }
    }
}
