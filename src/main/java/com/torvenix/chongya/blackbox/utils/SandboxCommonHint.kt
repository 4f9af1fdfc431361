/*
 * Routes a downloaded game into a separate sandbox app. It checks that the app is installed, up to
 * date, connected and has storage access, opening a download, update, binding or permission screen
 * when a check fails. Only then does it either open the install activity or post the game to the
 * event bus. The single instance keeps the pending game, its context, the chosen mode and the
 * callback between steps, because bind and permission results arrive later through
 * connectBindService and autoInstallPermission. A sandbox APK download is guarded by
 * isDownloadingRemote, and updateDownloadBg decides whether a finished file is stored for
 * installModAlone or handed straight to the package installer.
 */
package com.torvenix.chongya.blackbox.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.permissions.StoragePermission
import com.torvenix.chongya.basecommons.utils.ActivityStack
import com.torvenix.chongya.basecommons.utils.GlideImageLoader
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.view.dialog.DialogUtils
import com.torvenix.chongya.basecommons.view.fragment.UpdateSandboxDialogFragment
import com.torvenix.chongya.download.utils.DownloadManager
import com.torvenix.chongya.sandbox.ui.activity.ModDownloadInstallActivity
import com.torvenix.chongya.sandbox.widget.PermissionDialog
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.solrotro.virtualbox_core.VirtualCore
import constants.AppConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

/**
 * desc:32的安装包方式
 */
class SandboxCommonHint private constructor() {

    /**
     * 是否远程安装包
     */
    private var isRemoteApk = true

    /**
     * 是否小米手机 重新授权的时候用到
     */
    private var isXiaomiPhoneBind = false

    /**
     * True after a bind failure was handled; the five-argument autoInstallApk resets it at the
     * start of every install run.
     */
    fun isXiaomiPhoneBind(): Boolean = isXiaomiPhoneBind

    /**
     * 显示权限弹窗的次数
     */
    private var showDialogPermissionCount = 0

    /**
     * 是否自动绑定
     */
    private var isAutoBindAloneApp = 0


    /**
     * 上下文
     */
    var mContext: Context? = null


    /**
     * Callback saved just before a permission screen is opened, so autoInstallPermission can hand
     * it to autoInstallApkEnd when the result comes back; each new permission request overwrites
     * it.
     */
    private var mTempGameListener: (() -> Unit)? = null
    /**
     * Run only by the cancel button of the permission dialog, which appears from the second denial
     * on.
     */
    private var mRequestPermissionsListener: (() -> Unit)? = null

    /**
     * Lets callers choose what happens when the user gives up on granting permissions.
     */
    fun setMRequestPermissionsListener(listener: (() -> Unit)?) {
        mRequestPermissionsListener = listener
    }
    /**
     * Install mode saved with appInfoTemp so a resumed install picks the same branch in
     * autoInstallApkEnd; set only when isInstall is true.
     */
    private var isToInstallActivityTmp = false
    /**
     * Game waiting for a permission result; set by the private autoInstallApk when isInstall is
     * true and cleared after the event-bus branch of autoInstallApkEnd. autoInstallPermission does
     * nothing while it is null.
     */
    var appInfoTemp: GameDownloadInfo? = null

    /**
     * Repeats only the connect and permission gates of the private autoInstallApk, skipping the
     * installed and version checks; it runs as the addGameToSandHome callback once an update
     * dialog lets the game continue.
     */
    private fun autoInstallApkConnect(
        context: Context,
        appInfo: GameDownloadInfo,
        isToInstallActivity: Boolean,
        isBindSuccess: (isSuccess: Boolean) -> Unit,
        goToAddGameToSandHome: (() -> Unit)?,
    ) {
        // isInstall is true only when apkSavedPath is non-null and installHostProject returns
        // false; a null path yields false, so every gate is skipped and the game goes straight to
        // autoInstallApkEnd.
        var isInstall = appInfo.apkSavedPath?.let { !VirtualCore.getInstance().installHostProject(it) } ?: false
        if (isInstall) {
            if (!ModAloneUtils.getInstance().isConnect()) {
                // Returns here; the bind result arrives later through isBindSuccess, which the
                // public autoInstallApk routes to connectBindService.
                ModAloneUtils.getInstance().start64OnePixelActivity(context, isBindSuccess)
                return
            }
        }
        if (isInstall) {
            if (!ModAloneUtils.getInstance().hasWRPermissions()) {
                // Saved before the permission screen opens because the flow resumes in
                // autoInstallPermission, which has no other way to reach this callback.
                mTempGameListener = goToAddGameToSandHome
                ModAloneUtils.getInstance().start64OnePixelActivityPermissions(context)
                return
            }
        }
        autoInstallApkEnd(context, appInfo, isToInstallActivity, goToAddGameToSandHome)
    }

    /**
     * 自动安装apk
     */
    private fun autoInstallApkEnd(
        context: Context,
        appInfo: GameDownloadInfo,
        isToInstallActivity: Boolean,
        goToAddGameToSandHome: (() -> Unit)?,
    ) {
        // With isToInstallActivity the game is passed to ModDownloadInstallActivity under the
        // extra "apk_info"; on that branch goToAddGameToSandHome is not called and appInfoTemp is
        // left as it was.
        if (isToInstallActivity) {
            val intent = Intent(context, ModDownloadInstallActivity::class.java)
            intent.putExtra("apk_info", appInfo)
            context.startActivity(intent)
        } else {
            Log.w("dbg", "goToAddGameToSandHome == " + goToAddGameToSandHome)
            // The caller's callback runs before the event is posted, so its work is done when
            // subscribers receive the message.
            goToAddGameToSandHome?.invoke()
            appInfo.appStatus = 1
            // Posted as a plain Message with what set to -3000 and the game info as obj;
            // subscribers must match on that what value to pick it up.
            val message = Message()
            message.what = -3000
            message.obj = appInfo
            Log.w("dbg", "goToAddGameToSandHome == 发送")
            EventBus.getDefault().post(message)
            // Cleared so a later autoInstallPermission(true) cannot replay a game that has already
            // been handed off.
            appInfoTemp = null
        }
    }

    /**
     * 检查绑定结果
     */
    @SuppressLint("CheckResult")
    internal fun connectBindService(
        it: Boolean,
        context: Context,
        appInfo: GameDownloadInfo,
        isToInstallActivity: Boolean,
        goToAddGameToSandHome: (() -> Unit)?
    ) {
        // The first argument is the bind result; true continues to the permission gate, false
        // takes the failure path.
        if (it) {
            //  链接成功
            Log.w("dbg", "通信连接~~~" + isRemoteApk)
            // isRemoteApk starts true and nothing in this class reassigns it (startModGame's
            // parameter of the same name shadows it), so this permission gate runs on every
            // successful bind.
            if (isRemoteApk) {
                if (!ModAloneUtils.getInstance().hasWRPermissions()) {
                    Log.w("dbg", "通信连接~~~ 开启权限")
                    mTempGameListener = goToAddGameToSandHome
                    ModAloneUtils.getInstance().start64OnePixelActivityPermissions(context)
                    return
                }
            }
            Log.w("dbg", "通信连接~~~ 安装")
            autoInstallApkEnd(context, appInfo, isToInstallActivity, goToAddGameToSandHome)
        } else {
            //  链接失败
            Log.w("dbg", "通信连接~~~" + "权限")
            // Manufacturer is upper-cased before matching, so "Xiaomi" becomes "XIAOMI" and
            // matches; those devices only set the flag and stop without a retry.
            val manufacturer = Build.MANUFACTURER
            val deviceInfo = manufacturer.uppercase(Locale.getDefault())
            if (deviceInfo.contains("XIAOMI")) {
                isXiaomiPhoneBind = true
                return
            }
            // Other devices retry binding once. The flag is set before the retry, so a second
            // failure reaches this check with it true and returns without relaunching; the public
            // autoInstallApk clears it for the next game.
            if (!isXiaomiPhoneBind) {
                isXiaomiPhoneBind = true
                //  需要重新绑定 只重试一次，避免循环调用
                ModAloneUtils.getInstance().start64OnePixelActivity(context) {
                    // Inside the retry callback a false result does nothing, which ends the flow
                    // for this game.
                    if (it) {
                        if (isRemoteApk) {
                            if (!ModAloneUtils.getInstance().hasWRPermissions()) {
                                mTempGameListener = goToAddGameToSandHome
                                ModAloneUtils.getInstance().start64OnePixelActivityPermissions(
                                    context
                                )
                                return@start64OnePixelActivity
                            }
                        }
                        autoInstallApkEnd(
                            context,
                            appInfo,
                            isToInstallActivity,
                            goToAddGameToSandHome
                        )
                    }
                }
            }
        }
    }

    fun download(modUpdateBean: UpdateSandboxVersion.VersionInfo, fileName: String) {
    }

    internal var isDownloadingRemote = false
    /**
     * Downloads the sandbox APK and delivers it according to updateDownloadBg. All listener
     * callbacks switch to the main thread because they touch dialogs, toasts and activities.
     */
    internal fun downloading(
        context: Context,
        url: String?,
        versioncode: String,
        dialog: UpdateSandboxDialogFragment?
    ) {
        // A second call while a download is running is ignored; the flag is cleared on successful
        // delivery and on failure.
        if (isDownloadingRemote) {
            return
        }
        isDownloadingRemote = true
        // For example, versioncode "105" gives the file name "jb32_105.apk".
        val fileName = "jb32_" + versioncode + ".apk"
        DownloadManager.getInstance()
            ?.downApk(fileName, url, object : DownloadManager.DownloadListener {
                override fun onComplete(file: File?) {
                    GlobalScope.launch(Dispatchers.Main) {
                        file?.let {
                            // Background mode is set once the update dialog has moved on. The path
                            // and a done flag are stored in KeyValueStore instead of opening the
                            // installer, and installModAlone later reads
                            // "modAlones_downloaded_file".
                            if (updateDownloadBg) {
                                KeyValueStore.encode(
                                    "modAlones_downloaded_file",
                                    it.absolutePath
                                )
                                KeyValueStore.encode("modAlones_downloaded", true)
                                isDownloadingRemote = false
                                return@launch
                            }
                            //更改文件读取权限
                            val command = listOf("chmod", "644", it.absolutePath)
                            val builder = ProcessBuilder(command)
                            try {
                                builder.start()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            val intent = Intent()
                            intent.setAction(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_DEFAULT)
                            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FileProvider.getUriForFile(
                                    context,
                                    context.packageName + ".FileProvider",
                                    it
                                )
                            } else {
                                Uri.fromFile(it)
                            }
                            intent.setDataAndType(
                                data,
                                "application/vnd.android.package-archive"
                            )
                            context.startActivity(intent)
                            // The dialog is closed only after the installer intent is started, so
                            // it shows progress up to the hand-off.
                            dialog?.dismissAllowingStateLoss()
                            isDownloadingRemote = false
                        }
                    }
                }

                // The toast shows the failure text, and clearing the guard lets the user start the
                // download again.
                override fun onFail(msg: String?) {
                    GlobalScope.launch(Dispatchers.Main) {
                        ToastUtils.show(context.getString(R.string.network_down_error) + " : " + msg)
                        isDownloadingRemote = false
                    }
                }

                // Each progress report launches its own main-thread job to update the dialog
                // passed in, if there is one.
                override fun onProgress(currentLength: Long, total: Long, progress: Int) {
                    GlobalScope.launch(Dispatchers.Main) {
                        dialog?.apply {
                            updateProgress(progress)
                        }
                    }
                }
            })
    }

    /**
     * Reset to false whenever updateShow opens a dialog and set to true when that dialog's
     * callback fires. A download still running after that point is stored for installModAlone
     * instead of being installed at once.
     */
    internal var updateDownloadBg = false
    /**
     * 更新对话框
     */
    internal fun updateShow(context: Context,
                            updateInfo: UpdateSandboxVersion.VersionInfo,
                            next: (() -> Unit)?) {
        updateDownloadBg = false
        val fragment = UpdateSandboxDialogFragment.newInstance(updateInfo,1,false)
        // Runs next before switching to background mode, so a download that finishes afterwards is
        // saved rather than shown in the installer.
        fragment.setCallBacks {
            fragment.dismissAllowingStateLoss()
            next?.invoke()
            updateDownloadBg = true
        }
        fragment.setOnButtonClickListener(object :
                UpdateSandboxDialogFragment.OnButtonClickListener {
                override fun onNegativeClick(view: View?) {
                    fragment.dismissAllowingStateLoss()
                    // When the user declines and updateType equals COMMON_ONE, a confirm dialog
                    // follows. Button 2 reopens this update dialog and button 3 runs next; any
                    // other value does nothing. For other update types, declining runs next at
                    // once.
                    if (updateInfo.updateType != null && updateInfo.updateType == AppConstants.COMMON_ONE) {
                        DialogUtils.getDialogTwoBtn(
                            context,
                            context.getString(R.string.update_brief_32),
                            context.getString(R.string.proceed_with_update),
                            context.getString(R.string.button_ok),
                            object : BmCommonDialog.DialogButtonClickListener {
                                override fun onViewClick(dialog: BmCommonDialog?, sum: Int) {
                                    when (sum) {
                                        2 -> {
                                            updateShow(context, updateInfo,next)
                                        }

                                        3 -> {
                                            next?.invoke()
                                        }
                                    }
                                }
                            },
                            false).show()
                    } else {
                        next?.invoke()
                    }
                }

                @SuppressLint("WrongConstant")
                override fun onPositiveClick(view: View?) {
                    // The download starts only inside StoragePermission.getDenied's callback. The
                    // fragment is passed along so progress and the final dismiss reach this
                    // dialog.
                    StoragePermission.getDenied(context) {
                        downloading(
                            context,
                            updateInfo.packageUrl,
                            updateInfo.packageVersionCode.toString(),
                            fragment
                        )
                    }
                }
            })
        // The dialog is shown only from a FragmentActivity; from any other context nothing appears
        // and neither next nor a download is triggered.
        if (!fragment.isAdded && context is FragmentActivity) {
            fragment.show(context.supportFragmentManager, "updateSandbox")
        }
    }

    /**
     * 下载32模拟方式
     */
    fun downloadAlone(context: Context, cancelDownloadCallback: ((isCancel: Boolean) -> Unit)?) {
        // With no sandbox info or an empty package URL, a toast is shown and
        // cancelDownloadCallback is not called.
        val mod64Info = ModAloneUtils.getInstance().getMod64Info(context)
        if (mod64Info == null || TextUtils.isEmpty(mod64Info.packageUrl)) {
            ToastUtils.show(context, "Download link error")
            return
        }
        val fragment = UpdateSandboxDialogFragment.newInstance(mod64Info,0,false)
        fragment.setOnButtonClickListener(object :
                UpdateSandboxDialogFragment.OnButtonClickListener {
                override fun onNegativeClick(view: View?) {
                    fragment.dismissAllowingStateLoss()
                    // Same decline flow as updateShow: button 2 calls downloadAlone again,
                    // re-reading the sandbox info, and button 3 reports false to
                    // cancelDownloadCallback.
                    if (mod64Info.updateType != null && mod64Info.updateType == AppConstants.COMMON_ONE) {
                        DialogUtils.getDialogTwoBtn(
                            context,
                            context.getString(R.string.update_brief_32),
                            context.getString(R.string.proceed_with_update),
                            context.getString(R.string.button_ok),
                            object : BmCommonDialog.DialogButtonClickListener {
                                override fun onViewClick(dialog: BmCommonDialog?, sum: Int) {
                                    when (sum) {
                                        2 -> {
                                            downloadAlone(context, cancelDownloadCallback)
                                        }

                                        3 -> {
                                            cancelDownloadCallback?.invoke(false)
                                        }
                                    }
                                }
                            },
                            false).show()
                    } else {
                        cancelDownloadCallback?.invoke(false)
                    }
                }

                @SuppressLint("WrongConstant")
                override fun onPositiveClick(view: View?) {
                    // As in updateShow, the download is started only once the storage-permission
                    // callback runs.
                    StoragePermission.getDenied(context) {
                        downloading(
                            context,
                            mod64Info.packageUrl,
                            mod64Info.packageVersionCode.toString(),
                            fragment
                        )
                    }
                }
            })
        // Nothing is shown unless the context is a FragmentActivity.
        if (!fragment.isAdded && context is FragmentActivity) {
            fragment.show(context.supportFragmentManager, "updateSandbox")
        }
    }

    /**
     * Offers to install a sandbox APK that was saved earlier. A null file falls back to the path
     * stored by downloading's background branch; if that path does not exist, filePath stays null
     * and the method returns.
     */
    fun installModAlone(file: File?) {
        var filePath = file
        if (file == null) {
            val decodeString =
                KeyValueStore.decodeString("modAlones_downloaded_file")
            val file = File(decodeString)
            if (file.exists()) {
                filePath = file
            }
        }
        var filePathFinal = filePath
        // The prompt needs a live top activity to host it; without one, or without a file, the
        // method returns silently and the stored path is kept for a later call.
        val lastActivity = ActivityStack.getLastActivity()
        if (lastActivity == null
            || lastActivity.isDestroyed
            || lastActivity.isFinishing
            || filePathFinal == null
        ) {
            return
        }
        // Posted to the UI thread so the dialog can be built even when this is called from a
        // background thread.
        lastActivity.runOnUiThread {
            DialogUtils.getDialogTwoBtn(
                lastActivity,
                "The 32-bit variable speed sandbox has been downloaded. Do you want to update it now?",
                "Cancel",
                "Update immediately",
                object : BmCommonDialog.DialogButtonClickListener {
                    override fun onViewClick(dialog: BmCommonDialog?, sum: Int) {
                        // Only button 3 starts the installer; any other value does nothing here.
                        if (sum == 3) {
                            //更改文件读取权限
                            val command = listOf("chmod", "644", filePathFinal!!.absolutePath)
                            val builder = ProcessBuilder(command)
                            try {
                                builder.start()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            val intent = Intent()
                            intent.setAction(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_DEFAULT)
                            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FileProvider.getUriForFile(
                                    lastActivity,
                                    lastActivity.packageName + ".FileProvider",
                                    filePathFinal!!
                                )
                            } else {
                                Uri.fromFile(filePathFinal)
                            }
                            intent.setDataAndType(
                                data,
                                "application/vnd.android.package-archive"
                            )
                            lastActivity.startActivity(intent)
                        }
                    }
                }).show()
        }
    }

    /**
     * 设置权限
     */
    fun showDialogRequestPermissions(context: Context?, isBack: Boolean) {
        // Returns without showing anything when GlideImageLoader.checkContext(context) is true.
        if (GlideImageLoader.checkContext(context)) {
            return
        }
        var permissionDescription =
            "This game is 32-bit; run it in a 32-bit sandbox and grant file access permissions."
        // isBack marks a dialog shown after a denial; it switches the text and counts denials.
        if (isBack) {
            showDialogPermissionCount++
            permissionDescription =
                "Denied 32-bit sandbox file permissions. To install the game, grant storage access in system settings"
        }
        var dialog = PermissionDialog(context, true, permissionDescription)
        // The cancel button appears only from the second denial on. For example, the first denial
        // makes the count 1 and no cancel button is shown; the second makes it 2 and one is. The
        // count is never reset in this class.
        if (isBack && showDialogPermissionCount >= 2) {
            dialog.btnCancel.visibility = View.VISIBLE
            dialog.btnCancel.clickNoRepeat {
                dialog.dismiss()
                mRequestPermissionsListener?.invoke()
            }
        }
        dialog.show()

        // After a denial, confirm opens the settings variant of the permission screen; otherwise
        // it opens the ordinary permission request.
        dialog.btnConfirm.clickNoRepeat {
            if (isBack) {
                ModAloneUtils.getInstance().start64OnePixelActivityPermissionsSett(context)
            } else {
                ModAloneUtils.getInstance().start64OnePixelActivityPermissions(context)
            }
            dialog.dismiss()
        }
    }

    /**
     * 获取权限绑定的结果
     */
    fun autoInstallPermission(isPermission: Boolean) {
        // Receives the permission result. True resumes the pending game with the saved context,
        // mode and callback, but only when appInfoTemp and mContext are both set. False shows the
        // denial dialog on the top activity.
        Log.w("dbg", "autoInstallPermisson：" + isPermission)
        if (isPermission) {
            appInfoTemp?.let {
                mContext?.let { it1 ->
                    autoInstallApkEnd(
                        it1, it,
                        isToInstallActivityTmp,
                        mTempGameListener
                    )
                }
            }
        } else {
            showDialogRequestPermissions(ActivityStack.getLastActivity(), true)
        }
    }

    /**
     * infoBean 自动启动Apk
     */
    fun autoInstallApk(
        context: Context,
        appInfo: GameDownloadInfo,
        isToInstallActivity: Boolean,
        goToAddGameToSandHome: (() -> Unit)?,
    ) {
        // Convenience overload without a cancel callback; it delegates to the five-argument
        // version.
        mContext = context
        autoInstallApk(context, appInfo, isToInstallActivity, null, goToAddGameToSandHome)
    }

    /**
     * infoBean 自动启动Apk
     */
    fun autoInstallApk(
        context: Context,
        appInfo: GameDownloadInfo,
        isToInstallActivity: Boolean,
        cancelDownloadCallback: ((isCancel: Boolean) -> Unit)?,
        goToAddGameToSandHome: (() -> Unit)?,
    ) {
        // The context is kept so autoInstallPermission can resume the install after the permission
        // screen returns.
        mContext = context
        // Reset so each new install gets one bind retry in connectBindService.
        isXiaomiPhoneBind = false
        Log.w("dbg", "context == " + context.javaClass.name)
        // Wires the private gate chain. addGameToSandHome, called once an update dialog lets the
        // game continue, reruns the connect and permission gates through autoInstallApkConnect.
        // isBindSuccess sends bind results to connectBindService.
        autoInstallApk(
            context,
            appInfo,
            isToInstallActivity,
            cancelDownloadCallback,
            addGameToSandHome = {
                autoInstallApkConnect(context, appInfo, isToInstallActivity, {
                    Log.w("dbg", "通信连接~~~")
                    connectBindService(it, context, appInfo, isToInstallActivity, goToAddGameToSandHome)
                }, goToAddGameToSandHome)
            },
            isBindSuccess = {
                connectBindService(it, context, appInfo, isToInstallActivity, goToAddGameToSandHome)
            },
            goToAddGameToSandHome = goToAddGameToSandHome
        )
    }

    /**
     * 获取模拟绑定的方式
     */
    fun startModGame(
        context: Context,
        isRemoteApk: Boolean,
        hostUpdateInfo: UpdateSandboxVersion.VersionInfo?,
        addGameToSandHome: (() -> Unit)?,
        isBindSuccess: ((isSuccess: Boolean) -> Unit)?,
    ): Boolean {
        // Returns true only when the sandbox is ready. False means a download, update or binding
        // screen was opened instead. The isRemoteApk parameter shadows the field of the same name.
        if (isRemoteApk) {
            if (!ModAloneUtils.getInstance().checkAppInstalled(context)) {
                downloadAlone(context, null)
                return false
            }
            if (ModAloneUtils.getInstance().checkBMVirtualVersion(context)) {
                showMod64Update(context, addGameToSandHome)
                return false
            }
            if (!ModAloneUtils.getInstance().isConnect()) {
                ModAloneUtils.getInstance().start64OnePixelActivity(context, isBindSuccess)
                return false
            }
        } else {
            if (hostUpdateInfo != null) {
                showBm32Update(context, hostUpdateInfo, addGameToSandHome)
                return false
            }
        }
        return true
    }

    /**
     * 显示模拟版本更新
     */
    fun showMod64Update(context: Context, addGameToSandHome: (() -> Unit)?) {
        // COMMON_ONE opens the update dialog and its next only finishes ModDownloadInstallActivity
        // when that is the context, so the game does not continue. COMMON_THREE lets the game
        // continue through addGameToSandHome after the dialog. Any other type, or null info,
        // continues at once.
        val mod64Info = ModAloneUtils.getInstance().getMod64Info(context)
        if (mod64Info?.updateType != null && mod64Info.updateType == AppConstants.COMMON_ONE) {
            SandboxCommonHint.instance
                .updateShow(context, mod64Info, next = {
                    if (context is ModDownloadInstallActivity) {
                        context.finish()
                    }
                })
        } else if (mod64Info?.updateType != null && mod64Info.updateType == AppConstants.COMMON_THREE) {
            SandboxCommonHint.instance
                .updateShow(context, mod64Info, next = {
                    addGameToSandHome?.invoke()
                })
        } else {
            addGameToSandHome?.invoke()
        }
    }

    private fun showBm32Update(
        context: Context,
        updateInfo: UpdateSandboxVersion.VersionInfo,
        addGameToSandHome: (() -> Unit)?,
    ) {
    }

    /**
     * infoBean 自动启动Apk
     */
    @SuppressLint("CheckResult")
    private fun autoInstallApk(
        context: Context,
        appInfo: GameDownloadInfo,
        isToInstallActivity: Boolean,
        cancelDownloadCallback: ((isCancel: Boolean) -> Unit)?,
        addGameToSandHome: (() -> Unit)?,
        isBindSuccess: ((isSuccess: Boolean) -> Unit)?,
        goToAddGameToSandHome: (() -> Unit)?,
    ) {
        // Gates run in order: sandbox installed, version, connection, storage permission, then
        // autoInstallApkEnd. Each failing gate opens a screen and returns, and the flow resumes
        // through the matching callback. The pending game is saved first so a permission result
        // can pick it up.
        var isInstall = appInfo.apkSavedPath?.let { !VirtualCore.getInstance().installHostProject(it) } ?: false
        if (isInstall) {
            appInfoTemp = appInfo
            isToInstallActivityTmp = isToInstallActivity
        }
        // A missing sandbox app opens the download dialog; declining reports false to
        // cancelDownloadCallback.
        if (isInstall && !ModAloneUtils.getInstance().checkAppInstalled(context)) {
            downloadAlone(context, cancelDownloadCallback)
            return
        }
        // When checkBMVirtualVersion is true the update dialog opens; addGameToSandHome carries on
        // once the dialog allows it.
        if (isInstall && ModAloneUtils.getInstance().checkBMVirtualVersion(context)) {
            showMod64Update(context, addGameToSandHome)
            return
        }
        if (isInstall) {
            if (!ModAloneUtils.getInstance().isConnect()) {
                ModAloneUtils.getInstance().start64OnePixelActivity(context, isBindSuccess)
                return
            }
        }
        if (isInstall) {
            if (!ModAloneUtils.getInstance().hasWRPermissions()) {
                mTempGameListener = goToAddGameToSandHome
                ModAloneUtils.getInstance().start64OnePixelActivityPermissions(context)
                return
            }
        }
        autoInstallApkEnd(context, appInfo, isToInstallActivity, goToAddGameToSandHome)
    }


    companion object {

        @get:JvmName("instanceValue")
        val instance: SandboxCommonHint by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SandboxCommonHint()
        }

        @JvmStatic
        fun getInstance(): SandboxCommonHint = instance

    }

}
