/*
 * Serves as a dialog callback that opens the app inside the sandbox, using the download record's
 * id, package name and name.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.app.Activity
import app.sandbox.AppInstallChecker
import com.torvenix.chongya.basecommons.view.dialog.CommonDialog
import com.torvenix.downframework.data.entity.GameDownloadInfo

/**
 * 插件安装弹窗回调
 * 应用包名存在时，在沙盒中启动该应用
 */
class ModInstallDialogCallback(
    private val info: GameDownloadInfo,
    private val context: Activity
) : (CommonDialog) -> Unit {

    override fun invoke(it: CommonDialog) {
        // Nothing happens when the package name is null, and the dialog argument is never used.
        info.appPackageName?.let {
            AppInstallChecker.secondPlayStartSandbox(
                context,
                info.appId.toString(),
                it,
                info.appName
            )
        }
    }
}
