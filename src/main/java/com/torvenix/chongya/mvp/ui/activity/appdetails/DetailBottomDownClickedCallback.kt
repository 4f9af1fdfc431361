/*
 * Receives the boolean result of the ipIntercept check. If it is true, the download starts through
 * DownloadLauncher; if it is false, a toast is shown.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.weight.AppDetailProgressButton
import com.torvenix.downframework.data.entity.GameDownloadInfo
import app.install.DownloadLauncher
import ad.AdInsertHelper

class DetailBottomDownClickedCallback(
    private val info: GameDownloadInfo,
    private val activity: AppDetailsActivity,
    private val button: AppDetailProgressButton
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // This untyped entry casts to Boolean, so any other value throws a ClassCastException.
        invoke(p1 as Boolean)
    }

    fun invoke(interceptResult: Boolean) {
        if (interceptResult) {
            if (info.sign != "1") {
                // An insert ad is shown only when sign is not "1", state is -1 and appStatus is 0.
                // The download starts either way.
                if (info.state == -1 && info.appStatus == 0) {
                    AdInsertHelper.showInsert(DetailBottomDownClickedInsert(info))
                }
            }
            DownloadLauncher.startDownload(
                activity,
                info,
                button,
                null
            )
        } else {
            ToastUtils.show("Download is not supported")
        }
    }
}
