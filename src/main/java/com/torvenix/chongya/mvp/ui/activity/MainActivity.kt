/*
 * Runs the main screen: a tab pager with the game home page and the sandbox home page, a toolbar
 * with search, the download manager and a settings pop-up menu, and the app-wide handling of
 * download, install and version-check results. The overridden setup hooks build the pager,
 * register receivers and view models, start the version checks, the channel lookup and the
 * update-service timer, and attach the LiveData observers that receive those results. Download
 * progress arrives in updateProgress and in EventBus subscribers. These refresh the red dots,
 * report download stages through MainVM, and show or queue install prompts on whichever activity
 * ActivityStack holds on top. Shared flags decide what is shown: mIsAppUpdate and mIsSandboxUpdate
 * keep the settings red dot, and isShow and isFlag stop dialogs and install steps from repeating.
 * Receivers registered during setup are unregistered in onDestroy.
 */
package com.torvenix.chongya.mvp.ui.activity

import com.torvenix.chongya.basecommons.utils.ChannelUtils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RadioGroup

import androidx.fragment.app.Fragment

import com.torvenix.bamenshenqi.mvp.ui.activity.download.DownloadManagerActivity
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.bean.UpdateVersion
import com.torvenix.chongya.basecommons.baseFloat.FloatManager
import com.torvenix.chongya.basecommons.permissions.StoragePermission
import com.torvenix.chongya.basecommons.utils.ActivityStack
import com.torvenix.chongya.basecommons.utils.AppInfo
import com.torvenix.chongya.basecommons.utils.AppUuidUtils
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.EventTracker
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.NoviceGuideHelper
import com.torvenix.chongya.basecommons.utils.ProcessUtils
import com.torvenix.chongya.basecommons.utils.RegionInfoUtils
import com.torvenix.chongya.basecommons.utils.SpUtils
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.view.dialog.AppDownloadDialog
import com.torvenix.chongya.basecommons.view.dialog.DialogUtils
import com.torvenix.chongya.basecommons.view.fragment.UpdateInfoDialogFragment
import com.torvenix.chongya.basecommons.view.fragment.UpdateSandboxDialogFragment
import com.torvenix.chongya.basecommons.weight.guild.model.GuideHighLightBuilder
import com.torvenix.chongya.basecommons.weight.guild.model.HighLight
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.blackbox.utils.SandboxCommonHint
import com.torvenix.chongya.blackbox.view.BlackboxHomeFragment
import com.torvenix.chongya.databinding.ActivityMainBinding
import com.torvenix.chongya.download.bean.CollectionUtils
import com.torvenix.chongya.download.utils.DataCache
import com.torvenix.chongya.download.utils.DownloadIdStore
import com.torvenix.chongya.mvp.ui.activity.appdetails.AppDetailsActivity
import com.torvenix.chongya.mvp.ui.adapter.MainTabAdapter
import com.torvenix.chongya.mvp.ui.fragment.GameHomeFragment
import com.torvenix.chongya.sandbox.bean.ModMorePopBean
import com.torvenix.chongya.sandbox.bean.event.DownloadInfoEvent
import com.torvenix.chongya.sandbox.ui.activity.NativeWebViewActivity
import com.torvenix.chongya.sandbox.utils.PopWindowShowUtils
import com.torvenix.chongya.service.UpdateAppPackageService
import com.torvenix.chongya.service.UpdateDownloadUrlService
import com.torvenix.chongya.vm.MainVM
import com.torvenix.chongya.vm.ReportVm
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.data.entity.InstallSandboxEvent
import com.torvenix.downframework.manage.AppInstaller
import com.torvenix.downframework.receiver.BMPackageReceiver
import com.torvenix.downframework.receiver.BMWifiStateReceiver
import com.torvenix.downframework.ui.activity.BaseObserverFragmentActivity
import com.solrotro.virtualbox_core.VirtualCore

import download.event.DownloadRefreshEvent
import download.event.DownloadStatusEvent
import install.event.InstallSuccessEvent

import app.install.DownloadStatus
import app.install.FileUtils
import app.install.PackageUtils
import app.sandbox.AppInstallChecker
import download.cache.GameDownloadCache
import newbie.guide.GuideUtils
import constants.AppConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements RadioGroup.OnCheckedChangeListener so the bottom tab group changes pager pages. The
 * base class supplies binding, getActivityViewModel, CallbackObserver and the download callbacks
 * overridden further down.
 */
class MainActivity : BaseObserverFragmentActivity<ActivityMainBinding>(), RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the interval subscription from initUpdateService. It is disposed once the package
     * update service starts, at the stop value 30, or in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * The app-update dialog that was built last. showUpdateDialog replaces it unless it is still
     * showing, and updateDownloadAppProgress writes progress into it.
     */
    var dialogFragment: UpdateInfoDialogFragment? = null
    /**
     * The sandbox-update dialog. It is used the same way by showUpdateSandboxDialog and
     * updateDownloadSandboxProgress.
     */
    var dialogSandboxFragment: UpdateSandboxDialogFragment? = null
    private var mainVM: MainVM? = null
    private var mReportVm: ReportVm? = null
    /**
     * Becomes true once the user opens the download manager, or once onResume finds nothing to
     * install. After that, onResume keeps the to-be-installed badge hidden for the rest of this
     * activity's life.
     */
    private var flag = false
    /**
     * Time of the last counted back press, used for the 2000 ms double-press-to-exit window.
     */
    private var exitTime = 0L
    /**
     * When true, the first switch to the box tab clears the stored "modMainIconShow" value and
     * resets this flag, so the clearing happens only once.
     */
    var modNoShowDefault = false
    private var wifiStateReceiver: BMWifiStateReceiver? = null
    private var bmPackageReceiver: BMPackageReceiver? = null
    private var listSave: DownloadIdStore? = null
    /**
     * Set by the menu's check-update item so the checkVer observer shows the dialog even inside
     * the 24-hour cache window. The observer clears it after use.
     */
    private var isUserCheckUpdate = false
    /**
     * Set by the menu's 32-bit item. It allows showToast to report that the sandbox is already
     * current.
     */
    private var tipFlag = false
    /**
     * Set by the menu's check-update item. After it is set, a failed or empty app check shows the
     * latest-version toast; nothing here resets it.
     */
    private var appTipFlag = false
    /**
     * Together with mIsSandboxUpdate, keeps the settings red dot visible. The dot is hidden only
     * where this flag is false, and the flag also marks the check-update menu entry.
     */
    private var mIsAppUpdate = false
    /**
     * Marks a pending sandbox update for the red dot and for the label and mark of the third menu
     * entry.
     */
    private var mIsSandboxUpdate = false
    /**
     * Limits the automatic install in remoteInstallSuccessEvent to the first event that meets its
     * conditions.
     */
    private var isFirstAutoApk = false
    /**
     * Share link delivered by the shareInfo observer. The share menu item does nothing while this
     * is null or empty.
     */
    private var linkUrl: String? = null
    /**
     * Pager pages in order: index 0 is GameHomeFragment and index 1 is sandboxHomeFragment.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * The same instance is pager page 1, the target of several menu actions, and the receiver of
     * forwarded activity results.
     */
    private val sandboxHomeFragment: BlackboxHomeFragment by lazy { BlackboxHomeFragment() }
    /**
     * Queue of finished downloads waiting for an install prompt. Index 0 is the head and is
     * removed after each prompt is handled.
     */
    private var appInfoList: MutableList<GameDownloadInfo> = ArrayList()
    /**
     * Filled in initViewModel with the sandbox launch action before the receiver below is
     * registered.
     */
    private val mIntentFilter = IntentFilter()

    /**
     * Each time the sandbox launch broadcast arrives, this sends a start report through ReportVm
     * using the common params plus the app uuid.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.i(AppConstants.TAG, "mBroadcastReceiver onReceive called")
            val params = CommonParams.getPublicParamsString(context)
            params["uuid"] = AppUuidUtils.getAppUuid(context)
            // 2: start reported for a sandbox launch broadcast
            params["startWay"] = "2"
            mReportVm?.startNumberReport(params)
        }
    }

    /**
     * Built on the main looper, so the messages it handles run on the UI thread.
     */
    val mHandler: MainHandler = MainHandler(this, Looper.getMainLooper())

    /**
     * Sends the package name and the local version code. The result arrives in the checkVer
     * observer.
     */
    private fun checkAppVersion() {
        val params = CommonParams.getPublicParamsString(this)
        mainVM?.checkAppVersion(packageName, RegionInfoUtils.getVersionCode(this), params)
    }


    /**
     * The showUpdateDialog value travels through MainVM and comes back as data.showUpdateDialog in
     * the checkRemoteSandbox observer. With false, as at startup, only the red dot and the static
     * fields are set; with true, as from the menu, a dialog or toast is also shown.
     */
    private fun checkSandboxVersion(context: Context, showUpdateDialog: Boolean) {
        val params = CommonParams.getPublicParamsString(context)
        val remoteAppVersionCode = ModAloneUtils.getInstance().getRemoteAppVersionCode(context)
        mainVM?.checkSandboxVersion(
            showUpdateDialog,
            AppConstants.GAME_KILLER_BASE_VERSION_NAME,
            remoteAppVersionCode,
            AppConstants.GAME_KILLER_SANDBOX_TYPE_32_BIT, params
        )
    }

    /**
     * Wires the toolbar buttons. clickNoRepeat keeps rapid repeated taps from opening a screen
     * twice.
     */
    private fun onClick() {
        binding?.ivSearch?.clickNoRepeat {
            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)
        }

        // Setting flag here keeps the to-be-installed badge hidden on every later onResume.
        binding?.ivDownload?.clickNoRepeat {
            flag = true
            binding?.downloadToBeInstalledNum?.visibility = View.GONE
            val intent = Intent(this, DownloadManagerActivity::class.java)
            startActivity(intent)
        }

        // The positions delivered by the pop-up match the order of the entries built in
        // getMenuList. Reordering the entries there also requires changing the companion
        // constants.
        binding?.ivSetting?.clickNoRepeat {
            val list = getMenuList()
            PopWindowShowUtils.showPopWindow(
                binding?.ivSetting, this, list
            ) { position ->
                when (position) {
                    // Asks for confirmation first. If ModAloneUtils reports that the app is not
                    // installed, a second confirmation is needed before installGms(false);
                    // otherwise installGms(false) runs right after the first.
                    menuPositionHomePage -> DialogUtils.getDialogTwoBtn(
                        this,
                        getString(R.string.notice),
                        getString(R.string.notice_content),
                        getString(R.string.cancel),
                        getString(R.string.proceed)
                    ) {
                        if (!ModAloneUtils.getInstance().checkAppInstalled(this)) {
                            DialogUtils.getDialogTwoBtn(
                                this,
                                getString(R.string.notice),
                                getString(R.string.text_install_32_bit),
                                getString(R.string.cancel),
                                getString(R.string.proceed)
                            ) {
                                sandboxHomeFragment.installGms(false)
                            }.show()
                        } else {
                            sandboxHomeFragment.installGms(false)
                        }
                    }.show()

                    // Both flags mark this as a user request: the observer then ignores the
                    // 24-hour cache and shows a toast when there is no update.
                    menuPositionCheckUpdate -> {
                        isUserCheckUpdate = true
                        appTipFlag = true
                        checkAppVersion()
                    }

                    // tipFlag lets showToast speak when no sandbox update is found, and passing
                    // true asks the observer to show the update dialog.
                    menuPosition32Install -> {
                        tipFlag = true
                        checkSandboxVersion(this, true)
                    }

                    menuPositionFeedback ->
                        onOpenTelegramChat()

                    menuPositionUserAgreement -> {
                        startActivity(
                            Intent(
                                this,
                                NativeWebViewActivity::class.java
                            ).putExtra("url", AppInfo.getUserAgreement(this))
                                .putExtra(
                                    "title",
                                    getString(R.string.user_agreement)
                                )
                        )
                    }

                    menuPositionPrivacyPolicy -> {
                        startActivity(
                            Intent(
                                this,
                                NativeWebViewActivity::class.java
                            ).putExtra("url", AppInfo.getPrivacyAgreement(this))
                                .putExtra(
                                    "title",
                                    getString(R.string.abouthint)
                                )
                        )
                    }

                    //分享
                    menuPositionShare -> {
                        // Acts only after the shareInfo observer has delivered a non-empty link;
                        // before that, a tap does nothing.
                        if (linkUrl?.isNotEmpty() == true) {
                            showSharePop()
                        }
                    }

                    // Passes the inverse of the current isInstallGms state, so each tap toggles
                    // it. getMenuList labels this entry from the same state.
                    menuPositionGoogle -> {
                        val status = VirtualCore.getInstance().isInstallGms()
                        sandboxHomeFragment.installGms(!status)
                    }
                }
            }
        }
    }


    private fun onOpenTelegramChat() {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("tg://resolve?domain=${AppConstants.TELEGRAM_USERNAME}")
            )

            val resolved =
                packageManager.resolveActivity(intent, PackageManager.MATCH_ALL)
            if (resolved != null) {
                startActivity(Intent.createChooser(intent, "TG"))

            } else {
                ToastUtils.show("Please install the Telegram app first")
            }

        } catch (e: Exception) {
            Log.i(AppConstants.TAG, e.message.toString())
        }
    }

    /**
     * Maps each radio id to a pager page with smooth scrolling off. Every selection of the box tab
     * also calls aloneFirst on the sandbox fragment, and the first one clears modMainIconShow when
     * modNoShowDefault is set.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.tag_mod) {
            binding?.tabContent?.setCurrentItem(0, false)

        } else if (checkedId == R.id.tag_box) {
            if (modNoShowDefault) {
                modNoShowDefault = false
                KeyValueStore.encode("modMainIconShow", "")
            }
            binding?.tabContent?.setCurrentItem(1, false)
            sandboxHomeFragment.aloneFirst()
        } else if (checkedId == R.id.tag_category) {

            binding?.tabContent?.setCurrentItem(2, false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        // Only the main process records that the home screen was reached. The stored flag is
        // written once and never reset here.
        val isMainProcess = ProcessUtils.isMainProcess(this)
        //是否是主进程
        if (isMainProcess) {
            val isSdkInMainActivity = SpUtils.getBoolean("sdk_in_main_activity")
            //是否在首页
            if (!isSdkInMainActivity) {
                //进入首页
                SpUtils.putBoolean("sdk_in_main_activity", true)
            }
        }
        // These global flags are set every time the view is built, whatever the process.
        AppConstants.ISMAINPROCESSEXIT = true
        AppConstants.CAN_LOAD_HOT_SPLASH = true
        fragments.add(GameHomeFragment())
        fragments.add(sandboxHomeFragment)

        val adapter = MainTabAdapter(supportFragmentManager)
        adapter.setFragments(fragments)
        // Swiping is disabled, so only the radio group changes pages. An offscreen limit of 2
        // keeps both pages alive while the other is showing.
        binding?.tabContent?.setPagingEnabled(false)
        binding?.tabContent?.adapter = adapter
        binding?.tabContent?.offscreenPageLimit = 2
        binding?.tabRg?.setOnCheckedChangeListener(this)
        binding?.tabContent?.setCurrentItem(0, false)

        // Store named "downloadAppId" that records which app ids already had their download start
        // reported in updateProgress.
        listSave = DownloadIdStore(this, "downloadAppId")

        // Both receivers registered here are unregistered in onDestroy. The wifi receiver listens
        // for network-state, wifi-state and connectivity changes.
        bmPackageReceiver = BMPackageReceiver()
        bmPackageReceiver?.register(this)

        wifiStateReceiver = BMWifiStateReceiver()
        val intentFilter = IntentFilter().apply {
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        registerReceiver(wifiStateReceiver, intentFilter)

    }

    override fun initViewModel() {
        mainVM = getActivityViewModel(MainVM::class.java)
        mReportVm = getActivityViewModel(ReportVm::class.java)
        // Start-count results from ReportVm are handed to reportStartNumberHandler.
        mReportVm?.reportStartNumber?.observe(this, CallbackObserver(reportStartNumberHandler))
        mIntentFilter.addAction("gk.intent.action.SANDBOX_LAUNCH")
        mIntentFilter.priority = 100
        // Above Q the receiver is registered with RECEIVER_NOT_EXPORTED, so it is not exported.
        // Older versions use the two-argument overload. Priority 100 places it in
        // ordered-broadcast delivery.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            registerReceiver(mBroadcastReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mBroadcastReceiver, mIntentFilter)
        }
    }

    override fun loadData() {
        // Click listeners come first. The app check and a silent sandbox check (no dialog) follow,
        // then the channel lookup, the update timer, the share content, the launch intent's
        // shortcut index and the first download-dot refresh.
        onClick()
        checkAppVersion()
        checkSandboxVersion(this, false)
        getApkDownLoadInfo()
        initUpdateService()
        mainVM?.getShareContent()
        shortcutsOpenAppMod(intent)
        DownloadStatus.initDownStatus(null, null, binding?.downloadRedDot)
        preLoadAd()
    }

    override fun observe() {
        // A successful response with content means an update exists, so the red dot and
        // mIsAppUpdate are set before the dialog is chosen.
        mainVM?.checkVer?.observe(this, CallbackObserver { data ->
            if (data?.isRequestSuccess == true && data.content != null) {
                binding?.settingRedDot?.visibility = View.VISIBLE
                mIsAppUpdate = true
                // A forceUpdateState of "1" always shows the dialog, whatever the cache says.
                if (TextUtils.equals("1", data.content?.forceUpdateState.toString())) {
                    //强制更新
                    showUpdateDialog(this, data.content)
                } else {
                    // When dialogFrequency equals COMMON_TWO, the dialog appears at most once per
                    // 24 hours (86400 s cache expiry) unless the user asked. Example: the startup
                    // check shows the dialog and caches "true"; a second automatic check an hour
                    // later finds "true" and skips; a menu check still shows it because
                    // isUserCheckUpdate is true.
                    if (data.content?.dialogFrequency == AppConstants.COMMON_TWO) {
                        if (TextUtils.equals(
                                "true",
                                (DataCache.get(this)
                                    .getAsString("isShowGkUpdate") ?: "false")
                            ).not() || isUserCheckUpdate
                        ) {
                            isUserCheckUpdate = false
                            showUpdateDialog(this, data.content)
                            DataCache.get(this).put("isShowGkUpdate", "true", 24 * 60 * 60)
                        }
                    } else {
                        // Any other frequency shows the dialog on every check.
                        showUpdateDialog(this, data.content)
                    }
                }
            } else {
                // No update, or a failed request, gives a toast with the local version code, but
                // only after the user has used the menu's check-update item.
                if (appTipFlag) {
                    ToastUtils.show(getString(R.string.is_already_the_latest_version) + RegionInfoUtils.getVersionCode(this))
                }

            }
        })

        mainVM?.checkRemoteSandbox?.observe(this, CallbackObserver { data ->
            if (data?.content != null && !CollectionUtils.isEmpty(data.content?.packageUrl)
            ) {
                mIsSandboxUpdate = true
                binding?.settingRedDot?.visibility = View.VISIBLE
                // The dialog or toast appears only for menu-triggered checks. A marked failure
                // with content gives the latest-version toast instead of the dialog.
                if (data.showUpdateDialog) {
                    if (data.isRequestSuccess) {
                        showUpdateSandboxDialog(this, data.content)
                    } else {
                        ToastUtils.show(
                            this,
                            getString(R.string.currently_the_latest_version)
                        )
                    }
                }
                // These static fields are set on every found update, even silent ones: updateType
                // "1" sets the force flag, "3" sets the weak flag, and any other value clears
                // both.
                BlackboxHomeFragment.SANDBOX_REMOTE_FORCE_UPDATE =
                    TextUtils.equals("1", data.content?.updateType.toString())
                BlackboxHomeFragment.SANDBOX_REMOTE_WEAK_UPDATE =
                    TextUtils.equals("3", data.content?.updateType.toString())
                BlackboxHomeFragment.mUpdateRemoteSandboxVersion = data.content
            } else {
                // Clears the sandbox flag but leaves the red dot as it is. The toast appears only
                // when tipFlag is set.
                mIsSandboxUpdate = false
                showToast()
            }
        })


        //观察云端应用
        mainVM?.appInfo?.observe(this, CallbackObserver {
            // Shows the download dialog only when the cloud app has a download URL. The tag joins
            // the first two keywords with "/" (keywords A, B, C give "A/B"). The button reads
            // "Play" if supportSecondPlay or startMode is 1, and "Download" otherwise.
            if (it?.androidPackage?.downloadUrl?.isNotEmpty() == true) {
                AppDownloadDialog.createNewDialog(this, false)
                    .setTitle(getString(R.string.download_game))
                    .setAppIcon(it.icon)
                    .setAppName(it.name)
                    .setAppSize("V${it.androidPackage?.version} ${it.androidPackage?.sizeStr}")
                    .setAppTag(
                        it.keywords?.take(2)
                            ?.joinToString(separator = "/") { entity -> entity.content }
                    )
                    .setStart(if (it.supportSecondPlay == 1 || it.startMode == 1) "Play" else "Download")
                    .setIvAdvVisible(false)
                    .setOnJumpClickListener(appDownloadJumpAction(this, it))
                    .show()
            }
        })

        //观察分享内容
        mainVM?.shareInfo?.observe(this, CallbackObserver {
            linkUrl = it?.linkUrl
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go to the sandbox fragment first, then to the default handling.
        sandboxHomeFragment.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The first press, or any press more than 2000 ms after the last counted one, only shows a
        // toast and records the time. Presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500
        // ms give two toasts.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.show(this, getString(R.string.press_again_exit))
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registrations from initView and initViewModel. It also ends the update timer
        // and stops the download service.
        unregisterReceiver(wifiStateReceiver)
        unregisterReceiver(mBroadcastReceiver)
        bmPackageReceiver?.unregister(this)
        disposable?.dispose()
        mainVM?.stopDownloadService()
        // Resetting this global flag stops the floating progress updates in updateProgress.
        AppConstants.MOD_DOWNLOAD_INSTALL_START_LOAD = false
    }


    /**
     * Allows only one "Download Completed" dialog at a time. The dialog's close and jump handlers
     * set it back to true.
     */
    var isShow = true

    /**
     * Prompts to install the first queued download into the sandbox
     */
    private fun isShowApkInstalledDialog() {
        // On AppDetailsActivity the head of the queue is installed at once, without a dialog, one
        // entry per call. Any other top activity gets a dialog for the head only.
        val lastActivity = ActivityStack.lastActivity
        if (lastActivity != null) {
            if (lastActivity is AppDetailsActivity) {
                if (appInfoList.size > 0) {
                    AppInstallChecker.installToSandbox(lastActivity, appInfoList[0])
                    appInfoList.remove(appInfoList[0])
                }
            } else {
                if (appInfoList.size > 0 && isShow) {
                    isShow = false
                    AppDownloadDialog.createNewDialog(lastActivity, false)
                        .setTitle("Download Completed")
                        .setAppName(appInfoList[0].appName)
                        .setAppIcon(appInfoList[0].icon)
                        .setStart("Start")
                        .setOnCloseClickListener {
                            isShow = true
                            appInfoList.remove(appInfoList[0])
                            isShowApkInstalledDialog()
                        }
                        .setOnJumpClickListener {
                            isShow = true
                            AppInstallChecker.installToSandbox(lastActivity, appInfoList[0])
                            appInfoList.remove(appInfoList[0])
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Reports a download whose app is installed neither on the device nor in the sandbox
     */
    @Subscribe
    fun onEvent(event: DownloadStatusEvent) {
        // Hands the event's object, as a GameDownloadInfo, to getApkPageName, which sends download
        // report code 3 when the package is found neither on the device nor in the sandbox.
        getApkPageName((event.`object` as GameDownloadInfo))
    }

    /**
     * 二次安装成功通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun secondInstallSuccessEvent(messages: InstallSuccessEvent) {
        // This runs only when no second-play id is set and a pending app is held in appInfoTemp.
        // The install targets the topmost activity, if there is one.
        if (AppConstants.secondPlayId == 0L && SandboxCommonHint.getInstance().appInfoTemp != null) {
            val topActivity = ActivityStack.activity
            if (topActivity != null) {
                SandboxCommonHint.getInstance()
                    .autoInstallApk(topActivity, SandboxCommonHint.getInstance().appInfoTemp!!, false, null)
            }
        }
    }

    /**
     * 远程32位安装成功通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun remoteInstallSuccessEvent(messages: InstallSandboxEvent) {
        // The remote install means the sandbox update is done. The red dot is hidden only if no
        // app update is pending as well.
        mIsSandboxUpdate = false
        if (!mIsAppUpdate) {
            binding?.settingRedDot?.visibility = View.GONE
        }
        Log.w(
            "devlog_32app",
            "${AppConstants.secondPlayId == 0L} , ${!isFirstAutoApk} , ${SandboxCommonHint.getInstance().appInfoTemp != null}"
        )
        // isFirstAutoApk is set before the install attempt, so even the deferred path below counts
        // as the one allowed attempt.
        if (AppConstants.secondPlayId == 0L && !isFirstAutoApk && SandboxCommonHint.getInstance().appInfoTemp != null) {
            isFirstAutoApk = true
            ActivityStack.activity?.let {
                // When the top activity is a BmBaseActivity whose isVisibleAlone is false, it is
                // only marked with setAloneInstall(true), and no install runs here.
                if (it is BmBaseActivity<*>) {
                    if (!it.isVisibleAlone) {
                        it.setAloneInstall(true)
                        return
                    }
                }
                SandboxCommonHint.getInstance()
                    .autoInstallApk(it, SandboxCommonHint.getInstance().appInfoTemp!!, false, null)
            }

        }
    }


    /**
     * 初始化检测更新任务
     */
    private fun initUpdateService() {

        // UpdateDownloadUrlService starts at once. The timer emits 0, 1, 2 and so on every second
        // after a 3-second delay, and each value passes through initUpdateServiceMapper.
        startService(
            Intent(
                this,
                UpdateDownloadUrlService::class.java
            )
        )
        // disposable is always assigned before the first tick is handled. Ticks are delivered on
        // the main thread, which is still running this method when subscribe returns.
        disposable = Observable.interval(3, 1, TimeUnit.SECONDS)
            .map { times ->
                (initUpdateServiceMapper(times))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // With no apps in the sandbox, UpdateAppPackageService starts only when the mapped
                // value equals 6. With any app installed, it starts on the first tick. Both cases
                // then stop the timer.
                if (AppInstallChecker.sandInstallAppNumber() == 0) {
                    if (it == 6L) {
                        startService(
                            Intent(
                                this,
                                UpdateAppPackageService::class.java
                            )
                        )
                        disposable?.dispose()
                    }
                } else {
                    startService(
                        Intent(
                            this,
                            UpdateAppPackageService::class.java
                        )
                    )
                    disposable?.dispose()
                }
                // The mapped value 30 stops the timer whether or not the package service has
                // started.
                if (it == 30L) {
                    if (disposable != null) {
                        disposable?.dispose()
                    }
                }
            }


    }

    /**
     * 檢查更新
     */
    private fun showUpdateDialog(context: Context?, versionInfo: UpdateVersion.VersionInfo?) {
        // Returns early while an earlier update dialog is still showing. Otherwise a new dialog is
        // built from versionInfo and replaces the old reference.
        if (!(CollectionUtils.isEmpty(dialogFragment) || dialogFragment?.dialog == null) && dialogFragment?.dialog?.isShowing == true) {
            return
        } else dialogFragment = UpdateInfoDialogFragment.newInstance(versionInfo)
        dialogFragment?.setOnButtonClickListener(object : UpdateInfoDialogFragment.OnButtonClickListener {
            override fun onPositiveClick(view: View?) {
                // The update button is disabled after the first tap so the download is not started
                // twice.
                dialogFragment
                    ?.binding?.tvFragmentUpdateUpdate?.isClickable = false
                // A non-forced update closes the dialog and continues in the background with a
                // toast. A forced update keeps the dialog open, so updateDownloadAppProgress can
                // fill its progress bar.
                if (!TextUtils.equals(
                        "1",
                        versionInfo?.forceUpdateState.toString()
                    )
                ) {
                    dialogFragment?.dismissAllowingStateLoss()
                    ToastUtils.showSingleToast(
                        context,
                        getString(R.string.background_download)
                    )
                }
                context?.let {
                    download(context, versionInfo)
                }
            }

            override fun onClose(view: View?) {
                // Closing a forced update does not simply dismiss it: a second dialog is shown
                // offering exit or proceedUpdateAction.
                if (TextUtils.equals(
                        "1",
                        versionInfo?.forceUpdateState.toString()
                    )
                ) {

                    dialogFragment?.dismissAllowingStateLoss()
                    DialogUtils.getDialogTwoBtn(
                        this@MainActivity,
                        getString(R.string.update_brief),
                        getString(R.string.confirm_exit),
                        getString(R.string.proceed_with_update),
                        proceedUpdateAction(this@MainActivity, versionInfo),false
                    ).show()
                } else {
                    dialogFragment?.dismissAllowingStateLoss()
                }
            }
        })
        // Shows the dialog under the tag "update" only if it is not already attached to the
        // fragment manager.
        if (dialogFragment == null || dialogFragment?.isAdded != true) {
            dialogFragment?.show(supportFragmentManager, "update")
        }
    }


    /**
     * 下载更新
     */
    fun download(context: Context, versionInfo: UpdateVersion.VersionInfo?) {
        // An empty or missing download URL stops here with a toast. Otherwise the
        // storage-permission check runs the granted or the denied action.
        if (TextUtils.isEmpty(versionInfo?.downloadUrl)) {
            ToastUtils.show(context, getString(R.string.download_link_error))
            return
        }
        StoragePermission.getDenied(
            this,
            downloadGrantedAction(context, this, versionInfo),
            downloadDeniedAction(versionInfo, this)
        )

    }

    /**
     *  弹窗选择更新失败重新更新
     */
    fun showUpdateFailureDialog(
        context: Context,
        content: String,
        versionInfo: UpdateVersion.VersionInfo?,
        cancelOutside: Boolean
    ) {
        // Posted to the UI thread so background download callbacks can call it. It shows a retry
        // dialog and a network-error toast.
        runOnUiThread {
            DialogUtils.getDialogTwoBtn(
                context,
                content,
                getString(R.string.cancel),
                getString(R.string.confirm),
                updateFailureRetryAction(this, context, versionInfo, cancelOutside),cancelOutside
                ).show()
            ToastUtils.show(context, getString(R.string.network_down_error))
        }
    }

    private fun showToast() {
        if (this.tipFlag) {
            ToastUtils.show(getString(R.string.is_already_the_latest_version))
        }
    }


    /**
     * 检查更新
     */
    private fun showUpdateSandboxDialog(
        context: Context,
        versionInfo: UpdateSandboxVersion.VersionInfo?
    ) {
        // The same guard as showUpdateDialog. The mode argument is 0 when ModAloneUtils reports
        // remote version code 0, and 1 for any other code.
        if (!(CollectionUtils.isEmpty(dialogSandboxFragment) || dialogSandboxFragment?.dialog == null) && dialogSandboxFragment?.dialog?.isShowing == true) {
            return
        }
        dialogSandboxFragment =
            if (ModAloneUtils.getInstance()
                    .getRemoteAppVersionCode(context).toInt() == 0
            ) {
                UpdateSandboxDialogFragment.newInstance(versionInfo, 0)
            } else {
                UpdateSandboxDialogFragment.newInstance(versionInfo, 1)
            }
        dialogSandboxFragment?.setOnButtonClickListener(
            sandboxDialogClickListener(context, this, versionInfo)
        )

        // Shown under the tag "updateSandbox" only when not already added.
        if (dialogSandboxFragment == null || dialogSandboxFragment?.isAdded != true) {
            dialogSandboxFragment?.show(supportFragmentManager, "updateSandbox")
        }
    }


    /**
     * 下载更新
     */
    fun downloadSandbox(
        context: Context,
        versionInfo: UpdateSandboxVersion.VersionInfo?
    ) {
        // Checks packageUrl rather than downloadUrl. The download itself runs only through the
        // permission-granted action.
        if (TextUtils.isEmpty(versionInfo?.packageUrl)) {
            ToastUtils.show(context, getString(R.string.download_link_error))
            return
        }
        StoragePermission.getDenied(
            this,sandboxDownloadGrantedAction(versionInfo,this,context)
        )
    }

    fun startDownload(appInfo: AppInfoEntity) {
        // The download starts only after the storage-permission check, through
        // StartDownloadAction.
        StoragePermission.getDenied(this,StartDownloadAction(appInfo, this))
    }

    /**
     * Called for each download progress object and returns 0 on every path. The floating progress
     * view is updated only while MOD_DOWNLOAD_INSTALL_START_LOAD is on and sign is "1".
     */
    override fun updateProgress(obj: Any?): Int {
        val info = obj as GameDownloadInfo?
        if (info != null) {
            if (AppConstants.MOD_DOWNLOAD_INSTALL_START_LOAD && info.sign == "1") {
                FloatManager.getInstance(this)
                    .updateProgress(
                        info,
                        this
                    )

            }
            if (info.state == 0 || info.state == 1) {
                if (info.appStatus == 0 || info.appStatus == 3) {
                    DownloadStatus.initDownStatus(null, null, binding?.downloadRedDot)
                    // The first progress update for an app id, detected when the store returns
                    // "-1", records its URL and reports code 1. Later updates for that id find the
                    // stored value and report nothing.
                    if (listSave?.getId(info.appId.toInt()) == "-1") {
                        listSave?.putId(info.appId.toString(), info.downloadUrl)
                        mainVM?.reportDownload(info.appId, 1)

                    }
                }
            }

            // State 2 re-arms isFlag, so the next state-5 completion is handled again.
            if (info.state == 2) {
                isFlag = true
            }
            if (info.state == 5) {
                // isFlag is cleared inside, so repeated state-5 callbacks for the same download do
                // not run install steps twice. The branches that skip installing because
                // ADV_INSTALL is off set it back to true.
                if ((info.appStatus == 0 || info.appStatus == 3 || info.appStatus == 1) && isFlag
                ) {
                    DownloadStatus.initDownStatus(null, null, binding?.downloadRedDot)
                    info.isResetUrl = false
                    isFlag = false
                    if (info.sign == "1") {
                        FloatManager.getInstance(this).hide(info.appId)
                    }

                    // Sign "0" installs on the device through AppInstaller on the top activity,
                    // but only when ADV_INSTALL is on.
                    if (info.sign == "0") {
                        val activity = ActivityStack.lastActivity
                        if (activity != null) {
                            if (AppConstants.ADV_INSTALL) {
                                Log.w("devlog", "本地安装${99999}")

                                AppInstaller.getInstance()
                                    .pullUpInstallApk(activity, info)
                            } else {
                                isFlag = true
                            }
                        }

                    } else {
                        // An app from the mod list that is already in the sandbox returns early,
                        // which also skips report code 2.
                        if (info.modListId != 0 && AppInstallChecker.isAppInstalled(info.appPackageName)) {
                            return 0
                        }
                        // Sign "1" apps other than the second-play app are installed into the
                        // sandbox without a progress view.
                        if (info.sign == "1" && info.appId != AppConstants.secondPlayId) {
                            if (!(info.sign == "1" && info.appId == AppConstants.secondPlayId)) {
                                val activity = ActivityStack.lastActivity
                                if (activity != null) {
                                    AppInstallChecker.installToSandboxNoProgress(activity, info)
                                }
                            }
                        } else {
                            // Combined with the checks above, only entries whose sign is neither
                            // "0" nor "1" reach this point. They are queued for the "Download
                            // Completed" prompt.
                            if (!(info.sign == "1" && info.appId == AppConstants.secondPlayId)) {
                                if (AppConstants.ADV_INSTALL) {
                                    appInfoList.add(info)
                                    isShowApkInstalledDialog()
                                } else {
                                    isFlag = true
                                }
                            }

                        }
                    }
                    if (AppConstants.ADV_INSTALL) {
                        mainVM?.reportDownload(info.appId, 2)
                    }


                }
            }
            // This block does not check isFlag, so it runs on every matching callback. timeSeconds
            // of 6 or 7 reports code 5, and any other value reports code 4.
            if (info.state == 5 && info.appStatus == 2) {
                DownloadStatus.initDownStatus(null, null, binding?.downloadRedDot)
                if (info.timeSeconds == 6L || info.timeSeconds == 7L) {
                    mainVM?.reportDownload(info.appId, 5)
                } else {
                    mainVM?.reportDownload(info.appId, 4)
                }
                // Returns early for timeSeconds 7, for sign "0", and for sign "1" with timeSeconds
                // 0. Only other sign "1" apps, except the second-play app, get the launch dialog.
                if (info.timeSeconds == 7L) {
                    return 0
                }
                if (info.sign == "0") {
                    return 0
                }
                if (info.sign == "1") {
                    if (info.appId != AppConstants.secondPlayId) {
                        if (info.timeSeconds == 0L) {
                            return 0
                        }
                        showModInstallDialog(info)
                    }
                } else {
                    // Entries with any other sign re-offer the queued prompt when ADV_INSTALL is
                    // on.
                    if (AppConstants.ADV_INSTALL) {
                        isShowApkInstalledDialog()
                    }
                }
            }
        }
        return 0
    }

    private fun showModInstallDialog(info: GameDownloadInfo) {
        val lastActivity = ActivityStack.lastActivity
        if (lastActivity != null) {

            // Nothing is shown while the top activity's canonical name is that installer activity.
            if ("chongya.haiwai.sandbox.hook.InstallerActivity" == lastActivity.javaClass.canonicalName) {
                return
            }
            AppDownloadDialog.createNewDialog(
                lastActivity, false
            )
                .setTitle("Loading Completed")
                .setAppSize("Game Loading Completed, Launch Now")
                .setAppName(info.appName)
                .setAppIcon(info.icon)
                .setStart("Launch Now")
                .setIvAdvVisible(false)
                .setOnJumpClickListener(
                    ModInstallDialogCallback(info, lastActivity)
                )
                .show()

        }
    }


    /**
     * mod游戏启动监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun modGameStart(messages: Message) {
        // For -2000, an app installed in the sandbox opens ModStartActivity, looked up by name.
        // appId is the historyId when that is non-zero, and the app id otherwise. If the class
        // cannot be found, only a stack trace is printed. Apps not in the sandbox are launched
        // through AppInstaller instead.
        when (messages.what) {
            -2000 -> {
                val info = messages.obj as GameDownloadInfo
                if (AppInstallChecker.isAppInstalled(info.appPackageName)) {
                    try {
                        val aClass =
                            Class.forName("com.torvenix.chongya.sandbox.ui.activity.ModStartActivity")
                        val intent = Intent(this, aClass)
                        Log.w("devlog", "devlog-" + info.historyId)
                        if (info.historyId != 0L) {
                            intent.putExtra("appId", info.historyId)
                        } else {
                            intent.putExtra("appId", info.appId)
                        }
                        intent.putExtra("packageName", info.appPackageName)
                        intent.putExtra(
                            "remoteAPK",
                            ModAloneUtils.getInstance()
                                .modInstallApkType(info.appPackageName)
                        )
                        startActivity(intent)

                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    }

                } else {
                    AppInstaller.getInstance().launchApp(this, info)
                }
            }

            -1009 -> {
                modTabShowImage(messages.obj as String)
            }
        }

    }

    fun modTabShowImage(url: String) {
    }

    private fun initGuide() {
        // Builds the guide only if the box-tab guide has not been shown yet. A highlight is added
        // only when the binding exists, so the size check below skips the guide otherwise.
        val isShow =
            NoviceGuideHelper.isShowGuide(this, NoviceGuideHelper.KEY_TAB_BLACK_BOX)
        if (!isShow) {
            val builder = GuideHighLightBuilder.newInstance()
            binding?.tagBox?.let {
                builder.addHighLight(
                    it,
                    HighLight.Shape.ROUND_RECTANGLE,
                    12,
                    0,
                    null
                )
                builder.setLayoutRes(R.layout.view_guide_home_mod_tab)
            }

            if (builder?.highLights != null && builder.highLights.size > 0) {
                GuideUtils.with(this)
                    .setLabel("tab_black_box")
                    .addGuidePage(builder)
                    .show()
            }
        }

    }


    /**
     * 更新dialog下载进度
     */
    fun updateDownloadAppProgress(obj: Any) {
        // obj must be an Int percentage. 45 sets the bar to 45 and the label to "45%".
        val msg = obj as Int
        dialogFragment
            ?.binding?.pbProgressButtonProgressBar?.progress = msg
        dialogFragment
            ?.binding?.tvFragmentUpdateUpdate?.text = "$msg%"
    }

    /**
     * 更新dialog沙箱下载进度
     */
    fun updateDownloadSandboxProgress(obj: Any) {
        // The same as the app version, except that it also makes the label visible.
        val msg = obj as Int
        dialogSandboxFragment
            ?.binding?.pbProgressButtonProgressBar?.progress = msg
        dialogSandboxFragment
            ?.binding?.tvFragmentUpdateUpdate?.text = "$msg%"
        dialogSandboxFragment
            ?.binding?.tvFragmentUpdateUpdate?.visibility = View.VISIBLE
    }

    /**
     * 下载异常
     */
    override fun handleException(obj: Any?) {
        // After the base handling, the download red dot is refreshed to match the changed state.
        super.handleException(obj)
        DownloadStatus.initDownStatus(null, null, binding?.downloadRedDot)

    }

    /**
     * Forgets the deleted app's download id and refreshes the download dot
     */
    override fun handleAppDelete(obj: Any?) {
        // Drops the id that updateProgress recorded for this app, then refreshes the dot.
        val gameInfo = obj as GameDownloadInfo?
        listSave?.removeId((gameInfo?.appId.toString()))
        DownloadStatus.initDownStatus(null, null, binding?.downloadRedDot)
    }

    /**
     * 刷新头部tab下载状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshEvent: DownloadRefreshEvent?) {
        DownloadStatus.initDownStatus(null, null, binding?.downloadRedDot)

    }

    /**
     * Uses the default thread mode. A true flag marks a sandbox update and shows the dot. A false
     * flag clears it and hides the dot only when no app update is pending.
     */
    @Subscribe
    fun updateRedDot(downloadInfo: DownloadInfoEvent) {
        if (downloadInfo.flag) {
            mIsSandboxUpdate = true
            binding?.settingRedDot?.visibility = View.VISIBLE
        } else {
            mIsSandboxUpdate = false
            if (!mIsAppUpdate) {
                binding?.settingRedDot?.visibility = View.GONE
            }
        }
    }

    /**
     * Arms the completion block in updateProgress. It starts true, so the first completion is
     * handled.
     */
    private var isFlag = true

    /**
     * Counts downloaded apps waiting to be installed; entries whose apk file is gone are reset
     */
    private fun getToInstalled(): Int {
        var count = 0
        // Iterates over a copy of the cache values, so changes to the cache during the loop do not
        // affect it.
        val snapshot = ArrayList(
            (GameDownloadCache.getCache() as ConcurrentHashMap<Long, GameDownloadInfo>)
                .values
        )

        for (gameInfo in snapshot) {
            // An entry that DownloadStatus reports as downloaded but whose apk file is missing is
            // reset to state 8, appStatus 0, and saved. It then fails the count test below.
            if (DownloadStatus.isDownloaded(
                    gameInfo.state,
                    gameInfo.appStatus
                ) && !FileUtils.exists(
                    gameInfo.apkSavedPath
                )
            ) {
                gameInfo.appStatus = 0
                gameInfo.state = 8
                GameDownloadCache.updateAppStatus(gameInfo)
            }
            // Only state 5 with appStatus 0 counts. Two such entries plus one reset entry give 2.
            if (gameInfo.state == 5 && gameInfo.appStatus == 0) {
                count++
            }
        }
        return count
    }


    /**
     * The entry order must match menuPositionHomePage through menuPositionGoogle (0 to 7). The
     * third argument marks an entry: only check-update and the 32-bit entry can be marked.
     */
    private fun getMenuList(): MutableList<ModMorePopBean> {
        val list = ArrayList<ModMorePopBean>()


        list.add(
            ModMorePopBean(
                R.drawable.icon_mod_pop_homepage,
                getString(R.string.home_page),
                false
            )
        )
        list.add(
            ModMorePopBean(
                R.drawable.icon_mod_pop_update, getString(R.string.check_update), mIsAppUpdate
            )
        )

        list.add(
            ModMorePopBean(
                com.torvenix.chongya.sandbox.R.drawable.icon_mod_pop_32,
                if (ModAloneUtils.getInstance().checkAppInstalled(this)) {
                    if (mIsSandboxUpdate) getString(R.string.update_32_bit_title) else getString(R.string.installed_32_bit_title)
                } else getString(R.string.install_32_bit_title),
                mIsSandboxUpdate
            )
        )

        list.add(
            ModMorePopBean(
                R.drawable.icon_mod_pop_feedback,
                getString(R.string.feedback),
                false
            )
        )

        list.add(
            ModMorePopBean(
                R.drawable.icon_mod_pop_terms,
                getString(R.string.user_agreement),
                false
            )
        )
        list.add(
            ModMorePopBean(
                R.drawable.icon_mod_pop_privacy,
                getString(R.string.privacy_policy),
                false
            )
        )
        list.add(
            ModMorePopBean(
                R.drawable.icon_mod_pop_share,
                getString(R.string.share),
                false
            )
        )
        // The label follows the same isInstallGms state that the menu action toggles.
        val installService = VirtualCore.getInstance().isInstallGms()
        list.add(
            ModMorePopBean(
                R.drawable.icon_mod_pop_google,
                if (installService) "UnInstall Service" else "Install Service",
                false
            )
        )
        return list
    }


    private fun showSharePop() {
        // Sends linkUrl as plain text through a chooser.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, linkUrl)
        startActivity(Intent.createChooser(intent, "Share to"))
    }

    private fun shortcutsOpenAppMod(intent: Intent?) {
        // A missing "index" extra gives 0. Any positive value opens the box tab. Checking the
        // radio button also fires onCheckedChanged if it was not already checked, which runs the
        // box-tab branch.
        val shortcutsIndex = intent?.getIntExtra("index", 0)
        if (shortcutsIndex != null && shortcutsIndex > 0) {
            binding?.tagBox?.isChecked = true
            binding?.tabContent?.setCurrentItem(1, false)
            EventTracker.onEvent(this, "快捷方式启动沙箱")
        }

    }

    override fun onResume() {
        super.onResume()
        val toInstalled = getToInstalled()

        // The badge shows the count only until flag becomes true. An empty count sets flag as
        // well, so later downloads no longer bring the badge back.
        if (toInstalled > 0 && !flag) {
            binding?.downloadToBeInstalledNum?.text = toInstalled.toString()
            binding?.downloadToBeInstalledNum?.visibility = View.VISIBLE


        } else {
            flag = true
            binding?.downloadToBeInstalledNum?.visibility = View.GONE
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Handles shortcut launches that reach an activity instance that is already running.
        shortcutsOpenAppMod(intent)
    }


    private fun getApkPageName(info: GameDownloadInfo) {
        val packageName = info.appPackageName
        // Empty package names are skipped. Otherwise report code 3 is sent only when the app is
        // neither installed on the device nor in the sandbox.
        if (!TextUtils.isEmpty(packageName)) {
            val isLocal =
                PackageUtils.isInstalled(this, packageName)
            val isSandBox = AppInstallChecker.isAppInstalled(packageName)
            if (!isLocal && !isSandBox) {
                mainVM?.reportDownload(info.appId, 3)
            }
        }
    }

    /**
     * Requests the app named by the channel's gameApkDownloadInfo identification once
     */
    private fun getApkDownLoadInfo() {
        // The channel string is parsed as JSON. Each identification found under
        // gameApkDownloadInfo is requested once and then stored as true. For a channel with
        // identification "abc", the first launch requests "abc" and later launches skip it. Any
        // parse error is caught and printed.
        val channelInfo = ChannelUtils.getChannelInfo(this)
        try {
            val jsonObject = channelInfo?.channel?.let { JSONObject(it) }
            if (jsonObject?.has("gameApkDownloadInfo") == true) {
                val downloadInfoJson = jsonObject.getJSONObject("gameApkDownloadInfo")
                if (downloadInfoJson.has("identification")) {
                    val identification = downloadInfoJson["identification"].toString()
                    if (!KeyValueStore.decodeBoolean(identification)) {
                        mainVM?.getAppInfoByIdentification(identification)
                        KeyValueStore.encode(identification, true)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun preLoadAd() {
    }

    override fun getClassName(): String? {
        return null
    }

    companion object {
        /**
         * Positions in the settings pop-up, matching the order in which getMenuList adds its
         * entries.
         */
        private const val menuPositionHomePage = 0
        private const val menuPositionCheckUpdate = 1
        private const val menuPosition32Install = 2
        private const val menuPositionFeedback = 3
        private const val menuPositionUserAgreement = 4
        private const val menuPositionPrivacyPolicy = 5
        private const val menuPositionShare = 6
        private const val menuPositionGoogle = 7

        const val MESSAGE_UPDATE_APP = 1001
        const val MESSAGE_UPDATE_SANDBOX = 1002
    }


}
