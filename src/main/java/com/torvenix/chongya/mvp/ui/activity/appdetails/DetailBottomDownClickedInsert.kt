/*
 * Callback given to AdInsertHelper.showInsert. When it runs, it posts a sticky
 * AppInstallCompletedEvent only if state is 5 and appStatus is 0.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import com.torvenix.downframework.data.entity.GameDownloadInfo
import org.greenrobot.eventbus.EventBus
import event.AppInstallCompletedEvent

class DetailBottomDownClickedInsert(private val info: GameDownloadInfo) : () -> Unit {
    override fun invoke() {
        if (info.state == 5 && info.appStatus == 0) {
            EventBus.getDefault().postSticky(AppInstallCompletedEvent(info))
        }
    }
}
