/*
 * Binds a sectioned download list. Header rows show a section title, and each item row shows one
 * GameDownloadInfo's icon, name, a DownloadBar with progress and HTML size and status text, and a
 * BmProgressButton. convert does the full bind. The payload overload refreshes only the bar, the
 * text and the button, using the DownloadSectionItem passed as payload. Binding is not a pure
 * read: getSpeed and setRate both write fields back into the GameDownloadInfo they are given.
 */
package com.torvenix.downframework.ui.adapter

import android.text.TextUtils
import android.text.format.Formatter
import android.widget.ImageView
import app.install.DownloadStatus
import app.install.FileUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.basecommons.utils.ImageDisplay
import com.torvenix.chongya.download.view.BmProgressButton
import com.torvenix.chongya.download.view.DownloadBar
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downloadframework.R
import download.cache.DownloadSectionItem

class BmDownloadManagerAdapter(sectionHeadResId: Int, layoutResId: Int, data: MutableList<DownloadSectionItem>?) : BaseSectionQuickAdapter<DownloadSectionItem, BaseViewHolder>(sectionHeadResId, layoutResId, data) {

    init {
        // Registers layoutResId as the layout for non-header rows, while headers use
        // sectionHeadResId from the constructor.
        setNormalLayout(layoutResId)
    }

    private fun getSpeed(appInfo: GameDownloadInfo): String {
        var speedSize: Long = appInfo.fakeDownload - appInfo.lastDownloadSize
        appInfo.lastDownloadSize = appInfo.fakeDownload
        // Clamps the delta to 0 through 104,857,600 bytes. A negative delta, where fakeDownload
        // went below the baseline, shows as 0.
        if (speedSize > 100 * 1024 * 1024) {
            speedSize = 100 * 1024 * 1024.toLong()
        }
        if (speedSize < 0) {
            speedSize = 0
        }
        val size: String = Formatter.formatFileSize(context, speedSize)
        return "$size/s"
    }

    private fun setProgressBar(downloadBar: DownloadBar?,progress: Int) {
        if (downloadBar == null) {
            return
        }
        // At 100 the bar is hidden rather than drawn full, so finished rows show only the text
        // from setRate.
        if (progress == 100) {
            downloadBar.setProgressBarVisibility(false)
        } else {
            downloadBar.setProgressBarVisibility(true)
            downloadBar.setProgressBar(progress)
        }
    }

    private fun setRate(downloadBar: DownloadBar?, appInfo: GameDownloadInfo) {
        if (downloadBar == null) {
            return
        }
        // Both fields are cleared first, so a state that matches no branch below shows empty text
        // instead of whatever the recycled view held before.
        downloadBar.setStatus("")
        downloadBar.setSize("")
        val progress = appInfo.progress
        val appStatus = appInfo.appStatus
        val state = appInfo.state
        if (progress == 100) {
            var size = ""
            if (DownloadStatus.isDownloaded(state, appStatus)) {
                if (FileUtils.exists(appInfo.apkSavedPath)) {
                    size = "<font color='" + "#8A9197" + "'>Completed</font>"
                } else {
                    // Writes the entry back to appStatus 0 and state 8, so later binds go straight
                    // to the branch at the next else-if without checking the file again.
                    appInfo.appStatus = 0
                    appInfo.state = 8
                    size = "<font color='" + "#8A9197" + "'>Please download again!</font>"
                }
            } else if (state == 8 && appStatus == 0) {
                size = "<font color='" + "#8A9197" + "'>Please download again!</font>"
            } else if (appStatus == 2 || state == 5) {
                val gameSize: String = FileUtils.byteToM(appInfo.gameSize)
                var version: String? = ""
                // A version that is empty or the literal text "null" is shown as nothing. The size
                // is dropped when byteToM returns empty or "0M".
                if (TextUtils.isEmpty(appInfo.version) || appInfo.version == "null") {
                    version = ""
                } else {
                    version = appInfo.version
                }
                size = "<font color='" + "#8A9197" + "'>" + version + " </font><font color='" + "#8A9197" + "'> + " + (if (TextUtils.isEmpty(gameSize) || TextUtils.equals("0M", gameSize)) "" else "$gameSize") + "</font>"
            } else if (state == 3 || state == 4) {
                // The text is the downloaded size over the total size, such as "12M/40M". It is
                // paired with a "Failed" status.
                size = "<font color='" + "#8A9197" + "'>" + FileUtils.byteToM(appInfo.fakeDownload).toString() + "/</font><font color='" + "#8A9197" + "'>" + FileUtils.byteToM(appInfo.gameSize) + "</font>"
                downloadBar.setStatus("Failed")
            }
            downloadBar.setSize(size)
        } else {
            // When appStatus is 2 below 100 percent, the size shown is fakeDownload, not gameSize
            // as in the matching branch above.
            if (appStatus == 2) {
                val gameSize: String = FileUtils.byteToM(appInfo.fakeDownload)
                var version: String? = ""
                if (TextUtils.isEmpty(appInfo.version) || appInfo.version == "null") {
                    version = ""
                } else {
                    version = appInfo.version
                }
                val size = "<font color='" + "#8A9197" + "'>" + version + " </font><font color='" + "#8A9197" + "'> + " + (if (TextUtils.isEmpty(gameSize) || TextUtils.equals("0M", gameSize)) "" else "$gameSize") + "</font>"
                downloadBar.setSize(size)
            } else {
                val size = "<font color='" + "#8A9197" + "'>" + FileUtils.byteToM(appInfo.fakeDownload).toString() + "/</font><font color='" + "#8A9197" + "'>" + FileUtils.byteToM(appInfo.gameSize) + "</font>"
                downloadBar.setSize(size)
                // Only state 2 shows a live speed, and that calls getSpeed, which moves its
                // baseline. Every other state below 100 percent shows "Paused".
                if (state == 2) {
                    downloadBar.setStatus(getSpeed(appInfo))
                } else {
                    downloadBar.setStatus("Paused")
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: DownloadSectionItem) {
        // Rows without appInfo are left as their recycled views were.
        val appInfo = item.appInfo ?: return
        val icon = holder.getViewOrNull<ImageView>(R.id.item_download_list_icon)
        ImageDisplay.displayRoundImage(context, appInfo.icon, icon)
        holder.setText(R.id.item_download_list_title, appInfo.appName)

        val downloadBar = holder.getViewOrNull<DownloadBar>(R.id.item_download_list_progressbar)
        // appStatus 2 hides the bar whatever progress says.
        if(appInfo.appStatus == 2){
            this.setProgressBar(downloadBar, 100)
        }else this.setProgressBar(downloadBar, appInfo.progress)
        setRate(downloadBar, appInfo)

        val iconView = holder.getViewOrNull<BmProgressButton>(R.id.item_download_list_action)
        iconView?.setText(appInfo)

        // view_height is shown only on the last position, and only when data holds more than 9
        // entries, counting headers. With 12 entries, only index 11 shows it.
        holder.setGone(R.id.view_height, !(getItemPosition(item) == data.size - 1 && data.size > 9))
    }

    override fun convertHeader(helper: BaseViewHolder, item: DownloadSectionItem) {
        helper.setText(R.id.down_app_item_header_text, item.header)

        // The one-key control is visible only under the header whose text is exactly
        // "Downloading".
        if(TextUtils.equals("Downloading", item.header)){
            helper.setVisible(R.id.down_app_item_header_one_key, true)
        }else helper.setVisible(R.id.down_app_item_header_one_key, false)

    }

    override fun convert(holder: BaseViewHolder, item: DownloadSectionItem, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        val downloadBar = holder.getViewOrNull<DownloadBar>(R.id.item_download_list_progressbar)

        // Reads only the first payload, so the caller must send at least one. Any payload that is
        // not a DownloadSectionItem changes nothing.
        when (val obj = payloads[0]) {
            is DownloadSectionItem -> {
                // Uses the payload's appInfo rather than item's. Icon and title are left as they
                // were bound by the full convert.
                val appInfo = obj.appInfo ?: return
                setProgressBar(downloadBar, appInfo.progress)
                setRate(downloadBar, appInfo)
                val iconView = holder.getViewOrNull<BmProgressButton>(R.id.item_download_list_action)
                iconView?.setText(appInfo)
            }
        }
    }

}
