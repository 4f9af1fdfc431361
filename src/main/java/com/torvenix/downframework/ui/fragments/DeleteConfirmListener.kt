/*
 * Handles the confirmation dialog opened by delete for a task that is not startable. The right
 * button sends a tracking event, hides the task's floating window, removes its cache entry and
 * refreshes the fragment. It then resets the record to state -1 and progress 0 and posts it as a
 * sticky AppInstallCompletedEvent.
 */
package com.torvenix.downframework.ui.fragments

import androidx.fragment.app.FragmentActivity
import com.torvenix.chongya.basecommons.baseFloat.FloatManager
import com.torvenix.chongya.basecommons.utils.EventTracker
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.bamenshenqi.mvp.ui.activity.download.DownloadManagerActivity
import com.torvenix.downframework.data.entity.GameDownloadInfo
import download.cache.GameDownloadCache
import org.greenrobot.eventbus.EventBus
import event.AppInstallCompletedEvent

class DeleteConfirmListener(
    private val activity: FragmentActivity,
    private val clickInfo: GameDownloadInfo,
    private val fragment: BmDownloadManagerFragment
) : BmCommonDialog.DialogButtonClickListener {
    /**
     * Only the right button acts. Any other button closes with no change.
     */
    override fun onViewClick(dialog: BmCommonDialog?, buttonType: Int) {
        when (buttonType) {
            BmCommonDialog.BUTTON_RIGHT -> { // 确认
                EventTracker.onEvent(activity, "下载管理器_删除", clickInfo.appName ?: "")
                FloatManager.getInstance(activity).hide(clickInfo.appId)//删除之前移除悬浮窗
                GameDownloadCache.deleteDownloadInfo(clickInfo)
                fragment.refreshAdapterData()
                clickInfo.state = -1
                clickInfo.progress = 0
                // Because the event is sticky, subscribers that register later still receive the
                // most recent one.
                EventBus.getDefault().postSticky(AppInstallCompletedEvent(clickInfo))
                // The host activity is told last, after both the list and the record have been
                // reset.
                if (fragment.context != null)(fragment.context as DownloadManagerActivity?)?.downloadUpdate()
            }
        }
    }
}
