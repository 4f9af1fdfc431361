/*
 * Builds the callbacks MainActivity hands to its dialogs, permission requests and network calls.
 * Both installer downloads, the app update and the 32-bit sandbox package, go through
 * downloadAndInstall. It names the file from the package and version code, streams the file with
 * DownloadManager, and posts each percent change to activity.mHandler under a message code. On the
 * main thread it then closes the matching dialog before starting installation. A failed update
 * download opens the failure dialog, whose retry calls download again; when forceUpdateState is 1,
 * declining the retry finishes the activity.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.content.Context
import android.os.Message
import android.util.Log
import android.view.View
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.bean.UpdateVersion
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.view.dialog.CommonDialog
import com.torvenix.chongya.basecommons.view.fragment.UpdateSandboxDialogFragment
import com.torvenix.chongya.download.utils.DownloadManager
import com.torvenix.downframework.manage.AppInstaller
import constants.AppConstants
import java.io.File
import com.torvenix.chongya.forum.bean.Message as ReportMessage

/** 启动上报结果 */
val reportStartNumberHandler: (ReportMessage?) -> Unit = { msg ->
    Log.i(AppConstants.TAG, "MainActivity launch report: ${msg?.status}, ${msg?.msg}")
}

/** 渠道指定应用弹窗的下载按钮 */
fun appDownloadJumpAction(activity: MainActivity, appInfo: AppInfoEntity): (CommonDialog) -> Unit = {
    activity.startDownload(appInfo)
}

/** 强制更新时取消后的选择：退出或继续更新 */
fun proceedUpdateAction(activity: MainActivity, versionInfo: UpdateVersion.VersionInfo?) =
    BmCommonDialog.DialogButtonClickListener { _, which ->
        if (which == BmCommonDialog.BUTTON_RIGHT) activity.download(activity, versionInfo) else activity.finish()
    }

/** 下载新版安装包，进度发给更新弹窗，完成后交给系统安装 */
fun downloadGrantedAction(context: Context, activity: MainActivity, versionInfo: UpdateVersion.VersionInfo?): () -> Unit = {
    val cancelOutside = versionInfo?.forceUpdateState != 1
    downloadAndInstall(
        activity, activity, "${activity.packageName}_${versionInfo?.versionCode}.apk", versionInfo?.downloadUrl,
        activity.packageName, MainActivity.MESSAGE_UPDATE_APP,
        onDone = { activity.dialogFragment?.dismissAllowingStateLoss() },
        onFail = {
            activity.showUpdateFailureDialog(context, context.getString(R.string.network_down_error), versionInfo, cancelOutside)
        })
}

/**
 * 下载 url 到 fileName：进度以 progressWhat 发给 activity.mHandler；完成后在主线程调 onDone 并用 installContext
 * 交给系统安装（不对应下载任务，appId 为 0）；失败时在主线程调 onFail
 */
private fun downloadAndInstall(
    activity: MainActivity,
    installContext: Context,
    fileName: String,
    url: String?,
    packageName: String?,
    progressWhat: Int,
    onDone: () -> Unit,
    onFail: () -> Unit
) {
    // DownloadManager calls the listener from OkHttp's worker thread, so completion and failure
    // are moved to the UI thread below.
    DownloadManager.getInstance().downApk(fileName, url, object : DownloadManager.DownloadListener {
        override fun onComplete(file: File) {
            activity.runOnUiThread {
                onDone()
                // Runs in the same UI-thread task right after the dialog is dismissed. packageName
                // may be null when the sandbox versionInfo is null, and it is passed on unchanged.
                AppInstaller.getInstance().installApk(installContext, file.absolutePath, packageName, file.length(), 0)
            }
        }

        override fun onFail(msg: String?) {
            activity.runOnUiThread { onFail() }
        }

        override fun onProgress(currentLength: Long, total: Long, progress: Int) {
            // The percent travels as a boxed Int in obj, so MainHandler applies it on its own
            // looper rather than on the download thread.
            activity.mHandler.sendMessage(Message.obtain(activity.mHandler, progressWhat, progress))
        }
    })
}

/** 没有存储权限：更新按钮恢复可点 */
fun downloadDeniedAction(versionInfo: UpdateVersion.VersionInfo?, activity: MainActivity): (() -> Unit)? = {
    activity.dialogFragment?.binding?.tvFragmentUpdateUpdate?.isClickable = true
}

/** 下载失败弹窗：确认则重新下载 */
fun updateFailureRetryAction(
    activity: MainActivity,
    context: Context,
    versionInfo: UpdateVersion.VersionInfo?,
    cancelOutside: Boolean
) = BmCommonDialog.DialogButtonClickListener { _, which ->
    if (which == BmCommonDialog.BUTTON_RIGHT) {
        // Retries with the same context and versionInfo that the failed attempt used.
        activity.download(context, versionInfo)
    } else if (!cancelOutside) {
        // Runs only when cancelOutside is false, that is, for a forced update; in that case
        // declining the retry closes the activity, and otherwise nothing happens here.
        activity.finish()
    }
}

/** 32 位插件弹窗按钮 */
fun sandboxDialogClickListener(
    context: Context,
    activity: MainActivity,
    versionInfo: UpdateSandboxVersion.VersionInfo?
) = object : UpdateSandboxDialogFragment.OnButtonClickListener {
    override fun onPositiveClick(view: View?) {
        // Starts MainActivity's sandbox download with the version info this listener was built
        // with.
        activity.downloadSandbox(context, versionInfo)
    }

    override fun onNegativeClick(view: View?) {
        // dismissAllowingStateLoss avoids an IllegalStateException when the dialog is closed after
        // the activity has saved its state.
        activity.dialogSandboxFragment?.dismissAllowingStateLoss()
    }
}

/** 下载 32 位插件，进度发给插件弹窗，完成后交给系统安装 */
fun sandboxDownloadGrantedAction(
    versionInfo: UpdateSandboxVersion.VersionInfo?,
    activity: MainActivity,
    context: Context
): () -> Unit = {
    downloadAndInstall(
        activity, context, "jb32_${versionInfo?.packageVersionCode}.apk", versionInfo?.packageUrl,
        versionInfo?.packageName, MainActivity.MESSAGE_UPDATE_SANDBOX,
        onDone = { activity.dialogSandboxFragment?.dismissAllowingStateLoss() },
        onFail = { ToastUtils.show(context, context.getString(R.string.network_down_error)) })
}

/** 轮询计数：第几秒 */
fun initUpdateServiceMapper(times: Long): Long = times
