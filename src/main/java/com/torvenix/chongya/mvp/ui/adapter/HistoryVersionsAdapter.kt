/*
 * Lists historical versions of an app, each with a progress button that downloads that version.
 * convert builds the info text, records the row's adapter position in downloadMap under a derived
 * history id, and wires the button through downloadButton. On click, downloadButton checks the
 * installed version before calling downloadApk. Download callbacks come back through
 * updateProgress and showException. These find the row in downloadMap and either redraw only its
 * button through the payload form of convert, or refresh the whole list. The map key must equal
 * the appId that downloadButton assigns, which is why both go through getHistoryAppId.
 */
package com.torvenix.chongya.mvp.ui.adapter

import android.content.pm.PackageInfo
import android.text.TextUtils
import android.util.Log
import android.view.View

import ad.AdInsertHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.permissions.StoragePermission
import com.torvenix.chongya.basecommons.utils.ApkDownLoadUtils
import com.torvenix.chongya.basecommons.utils.SpUtils
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.view.dialog.DialogUtils
import com.torvenix.chongya.basecommons.weight.BmDetailProgressNewButton
import com.torvenix.chongya.download.bean.AppListInfo
import com.torvenix.chongya.download.bean.DownloadBean
import com.torvenix.downframework.data.entity.GameDownloadInfo

import event.AppInstallCompletedEvent
import event.AppUninstalledEvent

import app.install.DownloadLauncher
import app.install.PackageUtils
import app.install.InstalledAppUtils

import listener.OnNoDoubleClickListener

import org.greenrobot.eventbus.EventBus

import app.sandbox.AppInstallChecker

import java.util.concurrent.ConcurrentHashMap

/**
 * @des 历史版本列表
 */
class HistoryVersionsAdapter    : BaseQuickAdapter<AppListInfo, BaseViewHolder>{
    /**
     * Maps the history app id to the row's adapter position, including headers. It is filled in
     * convert only for rows with a package name, and read by showException and updateProgress. A
     * later bind of the same id overwrites its entry.
     */
    private val downloadMap = ConcurrentHashMap<Long, Int>()
    constructor(layoutView: Int) : super(layoutView, null) {}

    /**
     * Every click path in downloadButton ends here. An installed record (appStatus 2) is first
     * checked again with both PackageUtils and AppInstallChecker. Only when neither finds the
     * package is the status reset to 0, announced as a sticky event and the download skipped, so
     * the user has to tap again to reinstall.
     */
    internal fun downloadApk(
        info: GameDownloadInfo,
        button: BmDetailProgressNewButton
    ) {
        // 已安装状态下校验应用是否还在
        if (info.appStatus == 2) {
            val installed = PackageUtils.isInstalled(
                context,
                info.appPackageName
            )
            val appInstalled =
                AppInstallChecker.isAppInstalled(info.appPackageName)
            if (appInstalled) info.timeSeconds = 6L
            if (!installed && !appInstalled) {
                ToastUtils.show(context, "Found that you have uninstalled the app, please reinstall")

                // 修改状态
                info.appStatus = 0
                EventBus.getDefault().postSticky(AppUninstalledEvent(info))
                return
            }
        }
        // ipIntercept reports through its callback whether this download may go ahead. A false
        // result only shows a toast and starts nothing.
        ApkDownLoadUtils.ipIntercept(context, info) { isDownLoad ->
            if (isDownLoad) {
                if (info.sign != "1") {
                    // For records whose sign is not "1" and that are fresh (state -1, appStatus
                    // 0), an interstitial is shown. Its callback reads state and appStatus again
                    // when it fires, and posts the completed event only if the record has reached
                    // state 5 while still not installed. startDownload below runs as soon as
                    // showInsert returns, not from inside that callback.
                    if (info.state == -1 && info.appStatus == 0) AdInsertHelper.showInsert {
                        // 插页广告
                        if (info.state == 5 && info.appStatus == 0) {
                            EventBus.getDefault().postSticky(AppInstallCompletedEvent(info))
                        }
                    }
                }
                DownloadLauncher.startDownload(context, info, button, null)
            } else {
                ToastUtils.show("Download is not supported")
            }
        }
    }

    /**
     * @PARAM [button, data]
     * @RETURN void
     * @DESCRIPTION //设置历史版本游戏按钮状态
     */
    private fun downloadButton(
        button: BmDetailProgressNewButton,
        data: AppListInfo
    ) {
        // id keeps the original game id and appId the derived history id, so download callbacks
        // for this row carry the same appId that convert used as its downloadMap key.
        val info: DownloadBean = DownloadBean()
        info.setId(data.getAppId()) //原游戏id
        info.setAppId(getHistoryAppId(data.getId())) //历史版本的游戏id
        info.setAppName(data.getName())
        info.setIcon(data.getIcon())
        info.setDownloadUrl(data.getDownloadUrl())
        info.setPackageName(data.getPackageName())
        info.setStartMode(data.getStartMode())
        info.setSecondPlay(data.getSupportSecondPlay())
        info.setVersion(data.getVersion())
        info.setVersionCode(data.getVersionCode())
        info.setSize(data.getSize())
        // The resulting GameDownloadInfo is shared by the button and the click handler.
        // installUpdateVersion then syncs its status with AppInstallChecker's installed flag
        // before the button is drawn.
        val appInfo =
            DownloadLauncher.initAppInfoHistorical(info)
        // 获取安装应用信息 修改 下载列表和应用列表状态
        InstalledAppUtils.installUpdateVersion(
            context,
            appInfo,
            AppInstallChecker.isAppInstalled(appInfo.appPackageName)
        )
        button.updateProgress(appInfo.progress)
        button.updateStatus(appInfo)
        button.setOnButtonListener(object : OnNoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                StoragePermission.getDenied(context, {
                    // 历史版本低于已安装版本时先提示
                    if ("1" == appInfo.sign) {
                        val pi: PackageInfo? =
                            AppInstallChecker.getModAppPackInfo(appInfo.getAppPackageName())
                        if (pi != null) {
                            if (compareVersions(
                                    info.version ?: "0",
                                    pi.versionName ?: "0"
                                ) < 0
                            ) {
                                if (appInfo.state == 5 || appInfo.appStatus == 2) {
                                    downloadApk(appInfo, button)
                                } else {
                                    DialogUtils.getDialogTwoBtn(
                                        context,
                                        context.getString(com.torvenix.chongya.basecommons.R.string.warm_prompt),
                                        context.getString(com.torvenix.chongya.basecommons.R.string.history_version_play_tip),
                                        context.getString(com.torvenix.chongya.basecommons.R.string.cancel),
                                        context.getString(com.torvenix.chongya.basecommons.R.string.go_on),
                                        object : BmCommonDialog.DialogButtonClickListener {
                                            override fun onViewClick(
                                                dialog: BmCommonDialog?,
                                                viewId: Int
                                            ) {
                                                // The right button is the go-on button; cancelling does
                                                // nothing.
                                                if (viewId == BmCommonDialog.BUTTON_RIGHT) {
                                                    downloadApk(appInfo, button)
                                                }
                                            }
                                        }).show()
                                }
                            } else {
                                downloadApk(appInfo, button)
                            }
                        } else {
                            downloadApk(appInfo, button)
                        }
                    } else {
                        val pi: PackageInfo? = PackageUtils.queryAppInfoByName(
                            context,
                            appInfo.appPackageName
                        )
                        if (pi != null) {
                            if (compareVersions(
                                    info.version ?: "0", pi.versionName ?: "0"
                                ) < 0
                            ) {
                                if (appInfo.state == 5 || appInfo.appStatus == 2) {
                                    downloadApk(appInfo, button)
                                } else {
                                    // This branch never calls downloadApk, so here an older
                                    // history version is not fetched over an installed one.
                                    DialogUtils.getDialogOneBtn(
                                        context,
                                        context.getString(com.torvenix.chongya.basecommons.R.string.warm_prompt),
                                        context.getString(com.torvenix.chongya.basecommons.R.string.history_version_download_tip),
                                        context.getString(com.torvenix.chongya.basecommons.R.string.got_it),
                                        null
                                    ).show()
                                }
                            } else {
                                downloadApk(appInfo, button)
                            }
                        } else {
                            downloadApk(appInfo, button)
                        }
                    }
                })
            }
        })
    }

    /**
     * Compares dot-separated numeric versions segment by segment, treats missing segments as 0,
     * and returns -1, 0 or 1. Example: "1.2" against "1.2.0" gives 0, and "2.0" against "1.9.9"
     * gives 1 at the first segment. A segment that is not an integer, as in "1.2-beta" or an empty
     * string, makes toInt throw and the result becomes 0. Callers then treat the version as not
     * older and download without a prompt.
     */
    fun compareVersions(version1: String, version2: String): Int {
        Log.w("HistoryVersions", "compareVersions $version1 , $version2")
        val vals1 = version1.split(".")
        val vals2 = version2.split(".")
        val max = Math.max(vals1.size, vals2.size)
        try {
            for (i in 0 until max) {
                val v1 = if (i < vals1.size) vals1[i].toInt() else 0
                val v2 = if (i < vals2.size) vals2[i].toInt() else 0
                if (v1 < v2) {
                    return -1
                } else if (v1 > v2) {
                    return 1
                }
            }
            return 0
        } catch (e: Exception) {
            return 0
        }
    }

    /**
     * Redraws the row for appInfo through the payload path, so only its button changes. Records
     * with no downloadMap entry are ignored.
     */
    fun showException(appInfo: GameDownloadInfo?) {
        if (appInfo != null && downloadMap.containsKey(appInfo.appId)) {
            val position = downloadMap[appInfo.appId]
            if (position != null) {
                notifyItemChanged(position, appInfo)
            }
        }
    }

    fun updateProgress(appInfo: GameDownloadInfo?) {
        if (appInfo == null) {
            return
        }
        if (!downloadMap.containsKey(appInfo.appId)) {
            return
        }
        val position = downloadMap[appInfo.appId]
        // A reset item (state -1) or an installed one redraws every row. Anything else redraws
        // just its own row. An installed and downloaded one is remembered first.
        if (appInfo.state == -1
            || appInfo.appStatus == 2
        ) {
            if (appInfo.appStatus == 2 && appInfo.state == 5) {
                // Once the record is both downloaded (state 5) and installed, this saves the
                // history appId under a key built from historyId and the version name under a key
                // built from appId.
                SpUtils.putLong(appInfo.historyId.toString() + "history", appInfo.appId)
                SpUtils.putString(appInfo.appId.toString() + "versionName", appInfo.version)
            }
            // 刷新整个界面
            notifyDataSetChanged()
        } else {
            if (position != null) {
                notifyItemChanged(position, appInfo)
            }
        }
    }

    protected override fun convert(holder: BaseViewHolder, item: AppListInfo) {
        // indexOf depends on AppListInfo equality, so among equal items the first index is
        // recorded. Adding headerLayoutCount turns that data index into the adapter position that
        // notifyItemChanged expects.
        val position = data.indexOf(item)
        if (position < data.size) {
            if (data[position].packageName != null) {
                downloadMap[getHistoryAppId(item.id)] = position + headerLayoutCount
            }
        }
        holder.setText(R.id.tv_app_name, item.name)
        // The non-empty parts are joined with " | ", e.g. version "3.1" and size "45M" with no
        // time give "V3.1 | 45M".
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(item.version)) {
            sb.append("V" + item.version)
        }
        if (!TextUtils.isEmpty(item.sizeStr)) {
            sb.append(" | ")
            sb.append(item.sizeStr)
        }
        if (!TextUtils.isEmpty(item.lastModifiedTime)) {
            sb.append(" | ")
            sb.append(item.lastModifiedTime)
        }
        holder.setText(R.id.tv_app_info, sb.toString())
        if (TextUtils.isEmpty(item.modInfo)) {
            holder.setGone(R.id.iv_app_features, true)
            holder.setGone(R.id.tv_app_features, true)
        } else {
            holder.setText(R.id.tv_app_features, item.modInfo)
            holder.setVisible(R.id.iv_app_features, true)
            holder.setVisible(R.id.tv_app_features, true)
        }
        // The button shows only when there is both a package name and a download URL.
        // downloadButton still runs for a hidden button, so its state and listener are set anyway.
        if (item.packageName != null && !TextUtils.isEmpty(item.downloadUrl)) {
            holder.setVisible(R.id.btn_app_down, true)
        } else {
            holder.setGone(R.id.btn_app_down, true)
        }
        downloadButton(holder.getView(R.id.btn_app_down), item)
    }

    protected override fun convert(
        holder: BaseViewHolder,
        item: AppListInfo,
        payloads: List<Any>
    ) {
        // Only the first payload is read. A GameDownloadInfo from updateProgress or showException
        // updates the button's progress and status in place, leaving the text and click listener
        // from the last full bind as they were. An empty list or any other payload goes to the
        // base implementation.
        if (payloads.isEmpty()) {
            super.convert(holder, item, payloads)
            return
        }
        val `object` = payloads[0]
        if (`object` is GameDownloadInfo) {
            val button: BmDetailProgressNewButton = holder.getView(R.id.btn_app_down)
            val info = `object`
            button.updateProgress(info.progress)
            button.updateStatus(info)
        } else {
            super.convert(holder, item, payloads)
        }
    }

    /**
     * Example: row id 12 gives 120000. Both the DownloadBean appId and the downloadMap key use
     * this value, so the two stay equal.
     */
    private fun getHistoryAppId(id: Long): Long {
        return id * 10000
    }
}
