/*
 * Handles a click on the detail page's bottom download button. For status 2 it first checks that
 * the app is still present and, if not, resets it and stops. Otherwise it passes the info through
 * ApkDownLoadUtils.ipIntercept, which reports back to DetailBottomDownClickedCallback, and then
 * records the click.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import com.torvenix.chongya.basecommons.utils.ApkDownLoadUtils
import com.torvenix.chongya.basecommons.utils.EventTracker
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.weight.AppDetailProgressButton
import com.torvenix.downframework.data.entity.GameDownloadInfo
import app.install.PackageUtils
import app.sandbox.AppInstallChecker
import org.greenrobot.eventbus.EventBus
import event.AppUninstalledEvent

class DetailBottomDownClickedAction(private val info: GameDownloadInfo, private val activity: AppDetailsActivity,
    private val button: AppDetailProgressButton) : () -> Unit {

    override fun invoke() {
        if (info.appStatus == 2) {
            val appInstalled = AppInstallChecker.isAppInstalled(info.appPackageName)
            // The app counts as gone only when both PackageUtils and AppInstallChecker report it
            // missing.
            val isFileDeleted = !activity.let { PackageUtils.isInstalled(it,info.appPackageName) } &&
                    !appInstalled
            if (isFileDeleted) {
                ToastUtils.show(activity, "Found that you have uninstalled the app, please reinstall")
                // Resets the status to 0 and posts a sticky event, so subscribers that register
                // later still get it. The return skips the download path.
                info.appStatus = 0
                EventBus.getDefault().postSticky(AppUninstalledEvent(info))
                return
            }
        }
        ApkDownLoadUtils.ipIntercept(activity, info, DetailBottomDownClickedCallback(info, activity, button))
        // 收集点击下载按钮的行为数据
        EventTracker.onEvent(activity, "应用详情_底部下载按钮",info.appName?:"")
    }
}
