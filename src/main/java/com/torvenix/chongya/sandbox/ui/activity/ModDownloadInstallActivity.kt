/*
 * Shows the download, install and launch screen for one mod game, and picks one of those three
 * paths from the game's download state, whether the package is installed, and whether the saved
 * APK file exists. The game record comes from the intent extra, merged with the cached copy, and
 * is then held in mAppInfo. Download progress arrives through updateProgress. Install results
 * arrive as EventBus Messages handled by eventSuccess, where -6000 leads to initStart and then
 * ModStartActivity. While an install runs, startShowLoadProgress animates a timed progress bar
 * whose length comes from getMaxTime, and it retries the install once on timeout. Shared flags
 * (mIsAutoInstall, isOnPause, mIsInstallFinish, isRemotApk) coordinate these callbacks with the
 * lifecycle methods.
 */
package com.torvenix.chongya.sandbox.ui.activity

import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import download.cache.GameDownloadCache
import com.torvenix.chongya.basecommons.baseFloat.FloatManager
import com.torvenix.chongya.basecommons.utils.GlideImageLoader
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.blackbox.utils.FloatCommonStart
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.blackbox.utils.SandboxCommonHint
import com.torvenix.chongya.forum.utils.StatusBarUtils
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.ActivityModDownloadInstallBinding
import com.torvenix.chongya.sandbox.utils.MODInstalledAppUtils
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.data.entity.InstallSandboxEvent
import com.torvenix.downframework.ui.activity.BaseObserverFragmentActivity
import constants.AppConstants
import app.install.DownloadLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

class ModDownloadInstallActivity : BaseObserverFragmentActivity<ActivityModDownloadInstallBinding>() {

    /**
     * Assigned only in initView, and only when the intent extra is a GameDownloadInfo; otherwise
     * the activity finishes before anything reads it.
     */
    private lateinit var mAppInfo: GameDownloadInfo
    private var mCurrentAppName: String? = null
    private var mCurrentAppPkgName: String? = null
    private var mCurrentIconUrl: String? = null
    private var mCurrentAppId: Long? = null
    /**
     * True while the button shows "Pause"; each tap on gameDownload flips it, and updateProgress
     * syncs it with the reported state.
     */
    private var isAppDownloading = false
    /**
     * Stops the download-complete install in updateProgress from running twice; onPause also sets
     * it so a completion that arrives in the background does not start an install.
     */
    private var mIsAutoInstall = false
    /**
     * Set by onPause only when no auto-install has started; a -6000 install event that arrives
     * while it is true finishes the screen instead of launching the game.
     */
    var isOnPause = false
    /**
     * Starts from frameworkSign (2 means true), then is replaced by the negated modHostInstall
     * result or by the appInstallApk check; it decides whether the gameHint banner shows and is
     * passed on to ModStartActivity.
     */
    private var isRemotApk = false
    /**
     * Set when the -6000 event matches this package; it stops the timed progress ticks and picks
     * the text shown when the countdown ends.
     */
    private var mIsInstallFinish = false
    /**
     * Counts install timeouts for this activity instance; it is never reset, so the second timeout
     * ends the screen.
     */
    private var retryNumber = 0
    /**
     * Raised by remoteInstallSuccessEvent and consumed once in onResume, which then restarts the
     * install.
     */
    private var modAloneInstallSuccess = false

    /**
     * Length in seconds of the timed install progress, and also the progress bar's max; initView
     * replaces the default 5 with getMaxTime's result.
     */
    private var mMaxProgressTime = 5

    /**
     * Cancelled in onDestroy if it is set and not already cancelled.
     */
    private var downloadCall: Call? = null

    companion object {
        private const val APK_INFO = "apk_info"
    }

    /**
     * Emits 0..total inclusive with a 1 s delay after each emit, so total=2 gives ticks at about
     * 0, 1 and 2 s and onFinish near 3 s. The later flowOn(Main) moves onTick and onFinish to the
     * main thread. onCompletion ignores the cause, so onFinish also runs when the job is cancelled
     * with the scope.
     */
    private fun countDownCoroutines(total: Int, onTick: (Int) -> Unit, onFinish: () -> Unit, scope: CoroutineScope = lifecycleScope): Job {
        return flow {
            for (i in 0..total) {
                emit(i)
                delay(1000)
            }
        }.flowOn(Dispatchers.Default)
            .onCompletion { onFinish() }
            .onEach { onTick(it) }
            .flowOn(Dispatchers.Main)
            .launchIn(scope)
    }

    override fun initView() {
        initHeadlineHints()

        setStatusBar()
        FloatManager.getInstance(this@ModDownloadInstallActivity).setViewGone()

        // Anything other than a GameDownloadInfo extra closes the screen at the else branch below.
        val resultSafeDataObject = intent.getSerializableExtra(APK_INFO)
        if (resultSafeDataObject != null && resultSafeDataObject is GameDownloadInfo) {

            // The cached record wins over the intent copy, except that a non-empty apkSavedPath
            // from the intent replaces the cached path.
            val databaseAppInfo = GameDownloadCache.getAppInfoById(resultSafeDataObject.appId)

            if (databaseAppInfo != null) {
                if (!TextUtils.isEmpty(resultSafeDataObject.apkSavedPath)) {
                    databaseAppInfo.apkSavedPath = resultSafeDataObject.apkSavedPath //覆盖
                }
                mAppInfo = databaseAppInfo
            } else {
                mAppInfo = resultSafeDataObject
            }

            loadAd()

            // Global marker for the game on this screen; onPause and onDestroy reset it to 0 and
            // onResume restores it.
            AppConstants.secondPlayId = mAppInfo.appId

            // Only frameworkSign 2 marks the game as remote; values outside 0..3 leave isRemotApk
            // at its false default.
            when (mAppInfo.frameworkSign) {
                0, 1 -> {
                    isRemotApk = false
                }
                2 -> { //远程
                    isRemotApk = true
                }
                3 -> {
                    isRemotApk = false
                }
            }

            mCurrentAppId = mAppInfo.appId
            FloatManager.getInstance(this@ModDownloadInstallActivity).hide(mAppInfo.appId)
            mCurrentAppPkgName = mAppInfo.appPackageName
            mCurrentAppName = mAppInfo.appName
            mCurrentIconUrl = mAppInfo.icon
            // Integer division turns fakeDownload into whole megabytes; 157,286,400 gives 150,
            // which getMaxTime maps to 20 seconds.
            mMaxProgressTime = getMaxTime(mAppInfo.fakeDownload / (1024 * 1024))

            Log.w("lxy", "isRemotApk:$isRemotApk")

            setAppNameIcon(mCurrentAppName, mCurrentIconUrl)//图标名称
            initDownloadView() //按钮
            showStopLoadingView() //停止加载
            if (isRemotApk) //远程
                showHintGameHint()

            val appInstalled = MODInstalledAppUtils.isAppInstalled(mCurrentAppPkgName)

            // History entries and packages that are not installed go through the file and state
            // checks; an installed non-history game goes to the else branch and either reinstalls
            // or launches.
            if (mAppInfo.historyId > 0 || !appInstalled) { //当前点击的游戏是历史记录的游戏或者未安装的游戏

                val localDownloadFile = mAppInfo.apkSavedPath

                // With no saved path there is nothing to resume or install, so the screen closes.
                if (localDownloadFile == null) {
                    finish()
                    return
                }

                val isLocalFileExists = File(mAppInfo.apkSavedPath).exists() //检查文件路径是否存在

                if (!isLocalFileExists){ //文件不存在
                    // With the file gone, only state 5 (which updateProgress treats as a finished
                    // download) starts a fresh mod download; other states leave the screen waiting
                    // for progress callbacks.
                    if (mAppInfo.state == 5){
                        DownloadLauncher.startModDownload(this, mAppInfo, null) //直接走下载
                    }
                }else { //文件存在

                    // These states are treated as an unfinished download; any other state,
                    // including 5, goes straight to installing the existing file.
                    when(mAppInfo.state){
                        2, -1, 0, 3, 4 -> {
                            // The "Minimize" label later makes onBackPressed hand the game to the
                            // floating window instead of closing it.
                            getBinding()?.tvBgLoad?.setText("Minimize")

                            // States 3 and 4 are shown as paused with "Continue", matching how
                            // updateProgress renders them.
                            if (mAppInfo.state == 4 || mAppInfo.state == 3) {
                                getBinding()?.progressBar?.setProgress(mAppInfo.progress)
                                getBinding()?.tvProgress?.text = "${mAppInfo.progress}%"

                                getBinding()?.gameDownload?.text = "Continue"
                                getBinding()?.gameDownload?.visibility = View.VISIBLE
                                getBinding()?.gameDownload?.setCompoundDrawablesWithIntrinsicBounds(
                                    com.torvenix.downloadframework.R.drawable.icon_mod_secondplay_start, 0, 0, 0)
                            }
                        }

                        else -> {

                            getBinding()?.tvBgLoad?.setText("Exit")

                            getBinding()?.tvProgress?.text = getString(R.string.install_up_ing) //安装中

                            // modHostInstall returning false makes isRemotApk true, which shows
                            // the hint banner on the next line.
                            isRemotApk = !ModAloneUtils.getInstance().modHostInstall(mAppInfo.apkSavedPath)

                            showHintGameHint()

                            Log.w("lxy", "走这里了11111111")

                            // The first callback closes the screen and the trailing one starts the
                            // timed progress; the install result itself comes back later as a
                            // -6000 or -6001 Message.
                            SandboxCommonHint.getInstance().autoInstallApk(this@ModDownloadInstallActivity, mAppInfo, false, { finish() }) {
                                startShowLoadProgress()
                            }
                        }
                    }
                }

            } else {

                val localDownloadFile = mAppInfo.apkSavedPath
                // A null path counts as a missing file, so this branch cannot throw on File(null).
                val isLocalFileExists = localDownloadFile != null && File(localDownloadFile).exists() //检查文件路径是否存在

                if (isLocalFileExists) {
                    getBinding()?.tvProgress?.text = getString(R.string.install_up_ing) //安装中

                    isRemotApk = !ModAloneUtils.getInstance().modHostInstall(mAppInfo.apkSavedPath)

                    showHintGameHint()

                    Log.w("lxy", "走这里了2222222")

                    SandboxCommonHint.getInstance().autoInstallApk(this@ModDownloadInstallActivity, mAppInfo, false, { finish() }) {
                        startShowLoadProgress()
                    }

                }else {
                    // Without a local file, the game is launched through FloatCommonStart and the
                    // screen closes at once; a null package name skips the launch but still
                    // finishes.
                    isRemotApk = ModAloneUtils.getInstance().appInstallApk.contains(mCurrentAppPkgName)
                    getBinding()?.tvProgress?.text = getString(R.string.start_up_ing)

                    if (mAppInfo.appPackageName != null) {
                        FloatCommonStart.getInstance().gameStart(
                            this,
                            mAppInfo.appId.toString(),
                            mAppInfo.appPackageName!!,
                            mAppInfo.appName
                        )
                    }

                    finish()
                }
            }

        } else {
            finish()
        }
    }

    private fun initHeadlineHints() {
        showHeadlineHints()
    }

    /**
     * Backup install attempt: after 8 s on the IO dispatcher it calls autoInstallApk again, but
     * only when the progress label reads exactly "Installing" and the package name is set.
     */
    fun delayLoad() {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(8000)
            Log.w("lxy", "等待5s")
            val status = getBinding()?.tvProgress?.text
            if ("Installing" == status.toString()) {
                if (!TextUtils.isEmpty(mAppInfo.appPackageName)) {
                    Log.w("lxy","等待5s后")
                    SandboxCommonHint.getInstance().autoInstallApk(this@ModDownloadInstallActivity, mAppInfo, false, { finish() }) {
                        startShowLoadProgress()
                    }
                }
            }
        }
    }

    /**
     * Sizes the statusBarFix view to the status bar height and paints it, so the content starts
     * below the bar.
     */
    private fun setStatusBar() {
        getBinding()?.statusBarFix?.apply {
            setBackgroundColor(ContextCompat.getColor(this@ModDownloadInstallActivity, com.torvenix.chongya.basecommons.R.color.color_202225))
            layoutParams = getLayoutParams()
        }
    }

    private fun getLayoutParams(): ConstraintLayout.LayoutParams {
        // The width matches the parent, and the height matches the status bar.
        return ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this@ModDownloadInstallActivity))
    }


    /**
     * Fills the vfHeadlines children in order with the hint strings and hides any extra children,
     * then advances the flipper once; each child must be a TextView or the cast throws.
     */
    private fun showHeadlineHints() {
        val hintList: MutableList<String> = ArrayList()
        hintList.add("Loading first time is longer, next time you can start instantly in Play")
        hintList.add("Games you've played can be launched from 'MOD'.")

        for (i in 0 until (getBinding()?.vfHeadlines?.childCount ?: 0)) {
            val view: TextView = getBinding()?.vfHeadlines?.getChildAt(i) as TextView
            if (i < hintList.size) {
                view.visibility = View.VISIBLE
                view.text = hintList[i]
            } else {
                view.visibility = View.INVISIBLE
            }
        }
        getBinding()?.vfHeadlines?.showNext()
    }

    /**
     * Nothing happens when isRemotApk is false, so the banner keeps whatever visibility it already
     * had; the clear button only hides it.
     */
    private fun showHintGameHint() {
        if (isRemotApk) {
            getBinding()?.gameHint?.visibility = View.VISIBLE
            getBinding()?.gameloadHintClear?.setOnClickListener {
                getBinding()?.gameHint?.visibility = View.GONE
            }
        }
    }

    /**
     * super closes the activity first. A "Minimize" label means a download is still running, so
     * the floating window takes over mAppInfo; otherwise a -1006 Message with the package name is
     * posted and the float is shown. The tvBgLoad click and initStart both route through here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if ("Minimize" == getBinding()?.tvBgLoad?.text) {
            FloatManager.getInstance(this@ModDownloadInstallActivity).setAppInfo(mAppInfo)
        }else {
            val msg = Message()
            msg.what = -1006
            msg.obj = mAppInfo.appPackageName
            EventBus.getDefault().post(msg)
            FloatManager.getInstance(this@ModDownloadInstallActivity).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSuccess(msg: Message) {
        // -6001 waits out a 2-step countdown (about 3 s) before showing the error toast and
        // closing; -6000 carries the installed package name in obj.
        when (msg.what) {
            -6001 -> {
                countDownCoroutines(2, {

                }, {
                    ToastUtils.show("Installation error, please reinstall or install to local.")
                    finish()
                }, lifecycleScope)

            }
            -6000 -> {
                val packageName = mAppInfo.appPackageName
                Log.i(AppConstants.TAG, "install finish 111111 " + msg.obj)
                // An install that finishes while the screen is paused ends it without launching
                // the game.
                if (isOnPause) {
                    finish()
                    return
                }
                // Events for other packages are ignored, so only this screen's game is launched.
                if (packageName == msg.obj) {
                    //启动安装成功
                    mIsInstallFinish = true
                    // mMaxProgressTime is the max set by startShowLoadProgress, so this fills the
                    // bar completely.
                    getBinding()?.progressBar?.progress = mMaxProgressTime
                    initStart(packageName)
                }
            }


        }
    }

    private fun setAppNameIcon(appName: String?, icon: String?) {
        val ivAppIcon = getBinding()?.ivAppIcon
        if (icon != null) {
            // Loaded only when an icon URL is present, with a corner radius of 16; an empty name
            // keeps the layout's text.
            GlideImageLoader.displayRoundImage(
                this@ModDownloadInstallActivity,
                icon, ivAppIcon,
                16
            )
        }

        val tvAppName = getBinding()?.tvAppName
        if (!TextUtils.isEmpty(appName) && tvAppName != null) {
            tvAppName.text = appName
        }
    }

    override fun loadData() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_mod_download_install
    }

    override fun getClassName(): String {
        return "MOD管理器-启动中页"
    }

    /**
     * 点击下载
     */
    private fun initDownloadView() {
        getBinding()?.tvBgLoad?.setOnClickListener {
            onBackPressed()
        }

        // While downloading, a tap calls startDownload and shows "Continue"; otherwise it calls
        // startModDownload and shows "Pause". isAppDownloading is flipped to match.
        getBinding()?.gameDownload?.clickNoRepeat  {
            if (isAppDownloading) {
                getBinding()?.gameDownload?.text = "Continue"
                getBinding()?.gameDownload?.setCompoundDrawablesWithIntrinsicBounds(com.torvenix.downloadframework.R.drawable.icon_mod_secondplay_start, 0, 0, 0)

                DownloadLauncher.startDownload(this, mAppInfo, null)

                isAppDownloading = false
            } else {
                isAppDownloading = true
                getBinding()?.gameDownload?.text = "Pause"
                getBinding()?.gameDownload?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mod_secondplay_stop, 0, 0, 0)

                DownloadLauncher.startModDownload(this, mAppInfo, null)
            }
        }

        // Cleared again in onDestroy so the shared SandboxCommonHint does not keep a callback into
        // this activity.
        SandboxCommonHint.getInstance().setMRequestPermissionsListener { finish() }
    }

    /**
     * Records for other appIds are ignored. For any state except 5, states 3 and 4 show "Continue"
     * and every other state shows "Pause" with the bar and label updated; state 3 at progress 42
     * shows "Continue", a bar at 42 and "42%". It always returns 0.
     */
    override fun updateProgress(obj: Any?): Int {
        val info = obj as GameDownloadInfo?
        if (info != null) {
            val fileId = info.appId
            Log.w("lxy", "appId = " + info.appId + " , " + mCurrentAppId + " , state = " + info.state + " , " + isAppDownloading)
            if (mCurrentAppId != null && fileId == mCurrentAppId) {
                if (info.state != 5) {
                    when (info.state) {
                        4, 3 -> {
                            getBinding()?.gameDownload?.text = "Continue"
                            getBinding()?.gameDownload?.setCompoundDrawablesWithIntrinsicBounds(com.torvenix.downloadframework.R.drawable.icon_mod_secondplay_start, 0, 0, 0)

                            isAppDownloading = false
                        }

                        else -> {
                            // Only redraws the button when switching into downloading, so repeated
                            // progress callbacks do not reset its icon.
                            if (!isAppDownloading) {
                                getBinding()?.gameDownload?.text = "Pause"
                                getBinding()?.gameDownload?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mod_secondplay_stop, 0, 0, 0)
                            }

                            isAppDownloading = true
                        }
                    }

                    getBinding()?.gameDownload?.visibility = View.VISIBLE

                    val tvAppName = getBinding()?.tvAppName
                    if (!TextUtils.isEmpty(info.appName) && tvAppName != null) {
                        tvAppName.text = info.appName
                    }

                    getBinding()?.progressBar?.setProgress(info.progress)
                    getBinding()?.tvProgress?.text = "${info.progress}%"
                }

                // State 5 starts the install once, guarded by mIsAutoInstall; records with
                // appStatus 2 never reach it here.
                if (info.state == 5 && !mIsAutoInstall && info.appStatus != 2) {
                    //下载成功后自动更新安装
                    isAppDownloading = false
                    mIsAutoInstall = true
                    getBinding()?.tvProgress?.text = getString(R.string.install_up_ing) //安装中
                    // The bar is reset because startShowLoadProgress reuses it for the install
                    // countdown, with a different max.
                    getBinding()?.progressBar?.setProgress(0)
                    getBinding()?.gameDownload?.visibility = View.GONE
                    getBinding()?.tvBgLoad?.text  = "Exit"
                    Log.i(AppConstants.TAG, "下载完成, 准备安装 " + info.apkSavedPath)
                    isRemotApk = !ModAloneUtils.getInstance().modHostInstall(info.apkSavedPath)
                    showHintGameHint()

                    Log.w("lxy", "走这里了")

                    SandboxCommonHint.getInstance().autoInstallApk(
                        this,
                        mAppInfo,
                        false,
                        {
                            finish()
                        }
                    ) {
                        startShowLoadProgress()
                    }

                }
            }
        }
        return 0
    }

    /**
     * Posted to the UI thread because autoInstallApk callbacks may arrive from elsewhere; each
     * call starts a new countdown without cancelling an earlier one.
     */
    internal fun startShowLoadProgress() {
        Log.i("lxy", "startShowLoadProgress")
        runOnUiThread {
            getBinding()?.progressBar?.max = mMaxProgressTime

            countDownCoroutines(mMaxProgressTime, {
                if (!mIsInstallFinish) {
                    // Percent is tick/max at scale 2 with HALF_EVEN, times 100: max 15 and tick 1
                    // give 0.07, so "7%". The final tick reaches 100 and shows "99%" instead.
                    val rt1: BigDecimal = it.toBigDecimal().setScale(2)
                    val rt2 = BigDecimal.valueOf(mMaxProgressTime.toLong())
                    val progress: BigDecimal = rt1.divide(rt2, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100))
                    Log.w("lxy_error", "progress:$progress")
                    if (progress.toInt() < 100) {
                        getBinding()?.tvProgress?.text = "${progress.toInt()}%"
                        getBinding()?.progressBar?.progress = it
                    } else {
                        getBinding()?.tvProgress?.text = "99%"
                    }
                }
            }, {
                // If the install has not reported back by the end, the label holds at 99%; after 5
                // s a -1006 Message is posted and the retry count rises. The first timeout retries
                // autoInstallApk, whose callback restarts this countdown, and the second ends the
                // screen with an error toast.
                if (mIsInstallFinish) {
                    getBinding()?.tvProgress?.text  = getString(R.string.start_up_ing_tips)
                } else {
                    getBinding()?.tvProgress?.text = "99%"

                    lifecycleScope.launch {
                        delay(5000)
                        val msg = Message()
                        msg.what = -1006
                        msg.obj = mAppInfo.appPackageName
                        EventBus.getDefault().post(msg)
                        retryNumber++
                        if (retryNumber == 2) {
                            ToastUtils.show("Installation error, please reinstall or install to local.")
                            finish()
                            return@launch
                        }
                        SandboxCommonHint.getInstance().autoInstallApk(this@ModDownloadInstallActivity, mAppInfo, false, {
                            finish()
                        }, {
                            startShowLoadProgress()
                        })
                    }
                }
            })

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppConstants.secondPlayId = 0L
        SandboxCommonHint.getInstance().setMRequestPermissionsListener(null)
        if (downloadCall != null && !downloadCall!!.isCanceled()) {
            downloadCall!!.cancel()
        }
    }

    /**
     * Only acts when no auto-install is running: it marks the pause, clears the global game id,
     * and blocks updateProgress from starting an install until onResume undoes both.
     */
    override fun onPause() {
        super.onPause()
        if (!mIsAutoInstall) {
            isOnPause = true
            AppConstants.secondPlayId = 0L
            mIsAutoInstall = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (isOnPause) {
            AppConstants.secondPlayId = mAppInfo.appId
            isOnPause = false
            mIsAutoInstall = false
        }
        // After an InstallSandboxEvent, the install is restarted on return to the screen, and
        // delayLoad adds an 8 s backup attempt.
        if (modAloneInstallSuccess) {
            modAloneInstallSuccess = false
            Log.w("lxy", "onResume")
            SandboxCommonHint.getInstance().autoInstallApk(this, mAppInfo, false) { startShowLoadProgress() }
            delayLoad()
        }
        // Xiaomi and Redmi devices get an extra install attempt on every resume, but only when
        // ModAloneUtils reports no connection and isXiaomiPhoneBind is true.
        val manufacturer = Build.MANUFACTURER
        if (manufacturer.uppercase(Locale.getDefault()).contains("XIAOMI") || manufacturer.uppercase(
                Locale.getDefault()
            ).contains("REDMI")
        ) {
            val connect = ModAloneUtils.getInstance().isConnect()
            if (!connect) {
                val bind = SandboxCommonHint.getInstance().isXiaomiPhoneBind()
                if (bind) {
                    SandboxCommonHint.getInstance().autoInstallApk(this, mAppInfo, false) { startShowLoadProgress() }
                }
            }
        }
    }

    /**
     * History entries launch by historyId and others by appId, with isRemotApk passed along;
     * onBackPressed then closes this screen whether or not a launch happened.
     */
    private fun initStart(packageName: String?) {
        Log.i(AppConstants.TAG, "initStart -> start app : $packageName")
        if (packageName != null) {
            if (mAppInfo.historyId != 0L) {
                //历史记录
                ModStartActivity.start(this, mAppInfo.historyId, packageName, isRemotApk)
            } else {
                //非历史记录
                ModStartActivity.start(this, mAppInfo.appId, packageName, isRemotApk)
            }
        }
        onBackPressed()
    }

    private fun loadAd(){
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun remoteInstallSuccessEvent(event: InstallSandboxEvent) {
        modAloneInstallSuccess = true
    }

    /**
     * appSize is in whole megabytes: under 100 gives 15 s, then the time grows in steps up to 200
     * s at 1500 MB or more; 350 MB falls under 400 and gives 40.
     */
    private fun getMaxTime(appSize: Long): Int {
        return if (appSize < 50) 15
        else if (appSize < 100) 15
        else if (appSize < 200) 20
        else if (appSize < 300) 30
        else if (appSize < 400) 40
        else if (appSize < 500) 50
        else if (appSize < 600) 70
        else if (appSize < 800) 90
        else if (appSize < 1000) 120
        else if (appSize < 1500) 150
        else 200
    }

    private fun showStopLoadingView(){

    }
}
