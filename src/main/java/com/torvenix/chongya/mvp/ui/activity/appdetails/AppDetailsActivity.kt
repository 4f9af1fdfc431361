/*
 * Shows the detail page for one app and drives its two download buttons: a local install and a mod
 * (sandbox) install. initView wires the views, loadData asks the view models for the detail,
 * recommendations, a random list and share content, and observe renders each result as it arrives.
 * Once the detail arrives it is kept in appInfo. getModAppInfo merges it with the cached download
 * record and the installed state of the package into a GameDownloadInfo for either button. The
 * download callbacks updateProgress, handleAppDelete and handleException feed that state back into
 * the buttons and the history-version list.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.torvenix.bamenshenqi.mvp.ui.activity.download.DownloadManagerActivity
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.AppKeywordsEntity
import com.torvenix.chongya.basecommons.bean.AppScreenshotsEntity
import com.torvenix.chongya.basecommons.bean.AppVideoEntity
import com.torvenix.chongya.basecommons.bean.LabelsEntity
import com.torvenix.chongya.basecommons.bean.TagsEntity
import com.torvenix.chongya.basecommons.permissions.StoragePermission
import com.torvenix.chongya.basecommons.utils.ImageDisplay
import com.torvenix.chongya.basecommons.utils.ImageViewerListener
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.SpanTextHelper
import com.torvenix.chongya.basecommons.utils.GooglePlayUtils
import com.torvenix.chongya.basecommons.utils.DensityUtils
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.utils.getDp
import com.torvenix.chongya.basecommons.view.CustomHorizontalScrollView
import com.torvenix.chongya.basecommons.view.HorizontalMenuView
import com.torvenix.chongya.basecommons.view.dialog.DialogUtils
import com.torvenix.chongya.basecommons.weight.AppDetailProgressButton
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.databinding.ActivityAppDetailsBinding
import com.torvenix.chongya.download.bean.DownloadBean
import com.torvenix.chongya.download.utils.BmNetWorkUtils
import com.torvenix.chongya.download.utils.DownloadUtils
import com.torvenix.chongya.forum.utils.ForumLoader
import com.torvenix.chongya.forum.view.LoadingCallback
import com.torvenix.chongya.mvp.ui.activity.CommonGameCategoryActivity
import com.torvenix.chongya.mvp.ui.activity.GameMoreActivity
import com.torvenix.chongya.mvp.ui.adapter.GameCommonAdapter
import com.torvenix.chongya.mvp.ui.adapter.HistoryVersionsAdapter
import com.torvenix.chongya.sandbox.utils.MODInstalledAppUtils
import com.torvenix.chongya.vm.AppDetailsVM
import com.torvenix.chongya.vm.HistoryVersionsVM
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.manage.AppInstaller
import com.torvenix.downframework.ui.activity.BaseObserverFragmentActivity
import com.torvenix.mediaplayer.dkplayer.BmVideoView
import com.torvenix.mediaplayer.dkplayer.widget.videocontroller.FullScreenRotateMatchController
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import app.install.DownloadStatus
import app.install.DownloadLauncher
import app.install.FileUtils
import app.install.PackageUtils

import download.cache.GameDownloadCache

import app.sandbox.AppInstallChecker

import videoproxy.VideoCacheProxy

import sandboxcore.InnerAppManager

import constants.AppConstants

import event.EventMessage

import display.ScreenUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File
import java.util.ArrayList

/**
 * Also serves as the item click listener of both game lists. Almost every method reads appInfo, so
 * before the detail arrives their visibility and download logic falls back to defaults: 0 flags
 * and an empty package name.
 */
class AppDetailsActivity : BaseObserverFragmentActivity<ActivityAppDetailsBinding>(), OnItemClickListener {

    /**
     * Parsed from the string extra "appId" in initView, with 0 as the fallback. It is the key for
     * requests, the cached download record and the per-app second-play flag.
     */
    private var appId = 0
    private var recommendAdapter: GameCommonAdapter? = null
    private var newUpdateAdapter: GameCommonAdapter? = null
    private var loadService: LoadService<*>? = null
    /**
     * Holds only the most recently created player; the lifecycle methods pause, resume and release
     * this one.
     */
    private var videoView: BmVideoView? = null
    /**
     * Null until the first successful detail response. The observer sets it before any rendering
     * that reads it.
     */
    private var appInfo: AppInfoEntity? = null
    /**
     * Filled from the share response; the share icon does nothing while this is null or empty.
     */
    private var linkUrl: String? = null

    private val viewModel: AppDetailsVM by viewModels()
    private val historyVm: HistoryVersionsVM by viewModels()
    /**
     * Created on first access, which happens in initRecyclerView when it is attached to the
     * history list.
     */
    private val historyAdapter by lazy { HistoryAdapterProvider() }

    override fun getLayoutId(): Int { return R.layout.activity_app_details }

    override fun initView() {
        // initView reads the extra as a string; onItemClick passes the id as a string for this
        // reason.
        appId = DownloadUtils.getStringToInt(intent.getStringExtra("appId"), 0)
        binding?.actionBarBack?.clickNoRepeat { finish() }
        binding?.ivDownload?.clickNoRepeat { startActivity(Intent(this@AppDetailsActivity, DownloadManagerActivity::class.java)) }
        // Must run before any observer fires, because the detail observer calls showSuccess on
        // loadService and the error branch hands loadService to ForumLoader.
        onLoadOnClick()
        initRecyclerView()
        onClick()
        // Refreshes the download-manager red dot; onEvent and handleException repeat the same
        // call.
        DownloadStatus.initDownStatus(null, null, binding?.downloadRedDot)
    }

    override fun loadData() {
        with(viewModel) {
            // Public request parameters plus the "id" of this app.
            getAppDetailInfo(CommonParams.getPublicParams(this@AppDetailsActivity).apply { set("id",appId) })
            recommendedList(appId)
            // The list id comes from the stored int under "mv_app_details_dataid", 0 when nothing
            // is stored. The refresh and "more" buttons in onClick read the same key.
            randomGameList(KeyValueStore.decodeInt("mv_app_details_dataid") ?: 0)
            getShareContent(appId)
        }
    }

    override fun observe() {
        with(viewModel) {
            shareInfo.observe(this@AppDetailsActivity) { linkUrl = it?.linkUrl }
            appDetailInfo.observe(this@AppDetailsActivity) {
                // A null detail falls through to the run block below, which shows the error page
                // instead of the content.
                it?.let {
                    with(historyVm) {
                        // The history request needs the detail's id and versionCode, so it is
                        // chained here instead of in loadData. versionCode falls back to "0".
                        historyList(CommonParams.getPublicParams(this@AppDetailsActivity).apply {
                            set("appId",it.id)
                            set("versionCode", it.androidPackage?.versionCode?:"0")
                        })
                    }
                    loadService?.showSuccess()
                    binding?.tvTitle?.text = it.name
                    // appInfo must be set before the calls below, because initVideoAndImage,
                    // getModAppInfo and the package-name text all read the field rather than it.
                    appInfo = it

                    initVideoAndImage()
                    // Sets the default button layout from the app flags. The two checks further
                    // down may override it when a download record is active.
                    setBottomDownLoadStatus(it.startMode,it.supportSecondPlay,it.androidPackage?.packageName?:"")
                    ImageDisplay.displayRoundImage(this@AppDetailsActivity,it.icon,binding?.appHeadInfo?.ivGameIcon,8)
                    binding?.appHeadInfo?.tvAppName?.text = it.name
                    binding?.appHeadInfo?.tvUpdateTime?.text = "Updated on ${it.updateTime}"
                    SpanTextHelper(binding?.appHeadInfo?.tvPrompt,it.features).setSpanTextColor(com.torvenix.chongya.basecommons.R.color.main_color).setLines(2).createString()
                    // Shows originPackageName when it is present, otherwise packageName. The click
                    // handler in onClick uses the same choice.
                    binding?.appHeadInfo?.tvAppPackageName?.text =
                        if (appInfo?.androidPackage?.originPackageName.isNullOrEmpty()) appInfo?.androidPackage?.packageName
                        else appInfo?.androidPackage?.originPackageName

                    // Each label row is shown only when its list is non-empty. setLabelList clears
                    // the row first, so a reload does not duplicate chips.
                    if (it.tags != null && it.tags!!.size > 0) {
                        setLabelList(binding?.appHeadInfo?.llCategory, it.tags)
                        binding?.appHeadInfo?.rlCategory?.visibility = View.VISIBLE
                    } else {
                        binding?.appHeadInfo?.rlCategory?.visibility = View.GONE
                    }

                    if (it.labels != null && it.labels!!.size > 0) {
                        setLabelList(binding?.appHeadInfo?.llTag, it.labels)
                        binding?.appHeadInfo?.rlTag?.visibility = View.VISIBLE
                    } else {
                        binding?.appHeadInfo?.rlTag?.visibility = View.GONE
                    }

                    if (it.keywords != null && it.keywords!!.size > 0) {
                        setLabelList(binding?.appHeadInfo?.llModInfo, it.keywords)
                        binding?.appHeadInfo?.rlModInfo?.visibility = View.VISIBLE
                    } else {
                        binding?.appHeadInfo?.rlModInfo?.visibility = View.GONE
                    }
                    binding?.appHeadInfo?.tvAppVersion?.text = "v${it.androidPackage?.version}"
                    binding?.appHeadInfo?.tvAppSize?.text = it.androidPackage?.sizeStr

                    // The reminder block is hidden for null or empty tips. Otherwise the HTML is
                    // converted and shown as plain text.
                    if (TextUtils.isEmpty(it.tips)) {
                        binding?.appHeadInfo?.linearReminder?.visibility = View.GONE
                    } else {
                        binding?.appHeadInfo?.tvGameReminder?.setContent(DownloadUtils.fromHtml(it.tips).toString())
                        binding?.appHeadInfo?.linearReminder?.visibility = View.VISIBLE
                    }

                    binding?.appHeadInfo?.tvGameDescriptionContent?.setContent(DownloadUtils.fromHtml(it.introduction).toString())

                    //未下载状态下展示默认的按钮文本
                    val gameDownloadInfo = getModAppInfo("0")
                    // timeSeconds 0 marks a record as belonging to the local button, and 6 marks
                    // the mod button. updateDownloadStatus relies on this to route appStatus 2
                    // updates. handleAppDelete and the click handlers use the same tags.
                    gameDownloadInfo.timeSeconds = 0L
                    binding?.appDetailLocalityDown?.updateStatus(gameDownloadInfo)
                    binding?.appDetailLocalityDown?.updateProgress(gameDownloadInfo.progress)

                    // For a local record in state 0, 2, 3 or 4, only the local button stays
                    // visible, replacing the layout set by setBottomDownLoadStatus.
                    val localGame = gameDownloadInfo.sign == "0" &&
                            (gameDownloadInfo.state == 0 ||  gameDownloadInfo.state == 2 ||
                                    gameDownloadInfo.state == 3 ||  gameDownloadInfo.state == 4)
                    if (localGame){
                        binding?.tvInstallLocally?.visibility = View.GONE
                        binding?.appDetailLocalityDown?.visibility = View.VISIBLE
                        binding?.appDetailModDown?.visibility = View.GONE
                    }

                    val gameDownloadInfoMod = getModAppInfo("1")
                    gameDownloadInfoMod.timeSeconds = 6L
                    binding?.appDetailModDown?.updateStatus(gameDownloadInfoMod)
                    binding?.appDetailModDown?.updateProgress(gameDownloadInfoMod.progress)

                    // This check runs after the local one. When both records match, the mod button
                    // is the one left visible.
                    val modGame = gameDownloadInfoMod.sign == "1" &&
                            (gameDownloadInfoMod.state == 0 ||  gameDownloadInfoMod.state == 2 ||
                                    gameDownloadInfoMod.state == 3 ||  gameDownloadInfoMod.state == 4)
                    if (modGame){
                        binding?.tvInstallLocally?.visibility = View.GONE
                        binding?.appDetailLocalityDown?.visibility = View.GONE
                        binding?.appDetailModDown?.visibility = View.VISIBLE
                    }

                } ?: run {
                    // Picks the network error page when there is no connection and the generic
                    // error page otherwise.
                    ForumLoader.showBackImageView(this@AppDetailsActivity, loadService,
                        if (!BmNetWorkUtils.isConnected()) ForumLoader.TYPE_NETWORK else ForumLoader.TYPE_ERROR, true)
                }
            }
            recommendedList.observe(this@AppDetailsActivity) {
                if (it != null && it.size > 0) {
                    // Unchecked cast; the adapter takes the list as mutable.
                    recommendAdapter?.setNewInstance(it as MutableList<AppInfoEntity>?)
                    binding?.rvRecommend?.visibility = View.VISIBLE
                } else {
                    binding?.rvRecommend?.visibility = View.GONE
                }
            }
            randomGameList.observe(this@AppDetailsActivity) {
                if (it != null && it.size > 0) {
                    newUpdateAdapter?.setNewInstance(it as MutableList<AppInfoEntity>?)
                    binding?.rvNewUpdate?.visibility = View.VISIBLE
                } else {
                    binding?.rvNewUpdate?.visibility = View.GONE
                }
            }
            historyVm.appHistoryListLD.observe(this@AppDetailsActivity) {
                if (it != null && it.size > 0) {
                    // Only the first two history versions are shown here; the "more" icon opens
                    // the full list.
                    historyAdapter.setNewInstance(it.take(2).toMutableList())
                    binding?.appHeadInfo?.linearHistoryVersion?.visibility = View.VISIBLE
                } else {
                    binding?.appHeadInfo?.linearHistoryVersion?.visibility = View.GONE
                }
            }
        }
    }

    private fun initRecyclerView() {
        // Nested scrolling is off in all three lists so that they scroll with the page instead of
        // on their own.
        binding?.appHeadInfo?.rvHistoryVersion?.apply {
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@AppDetailsActivity)
            adapter = historyAdapter
        }

        binding?.rvRecommend?.apply {
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@AppDetailsActivity)
            // The adapters start empty (null data) and get their items through setNewInstance in
            // the observers.
            recommendAdapter = GameCommonAdapter(null)
            recommendAdapter?.setOnItemClickListener(this@AppDetailsActivity)
            adapter = recommendAdapter
        }

        binding?.rvNewUpdate?.apply {
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@AppDetailsActivity)
            newUpdateAdapter = GameCommonAdapter(null)
            newUpdateAdapter?.setOnItemClickListener(this@AppDetailsActivity)
            adapter = newUpdateAdapter
        }
    }

    /**
     * Builds the media strip. The video, when there is one with a non-empty url, is added first
     * through setVideo, then the screenshots are added by setImgUrl with the offset flag set to
     * true. Without a usable video, the screenshots are added without the offset. Either way
     * initMenuView gets the same items so it can size the scroll indicator.
     */
    private fun initVideoAndImage() {
        if (appInfo?.appVideos != null && appInfo?.appVideos!!.size > 0 && !appInfo?.appVideos?.get(0)?.url.isNullOrEmpty()) {
            val video = appInfo?.appVideos?.get(0)
            video?.let {
                if (TextUtils.equals("horizontal", it.displayWay)) {
                    setVideo(it,true)
                    setImgUrl(appInfo?.screenshots,true)
                    initMenuView(binding?.appHeadInfo?.horizontalView,binding?.appHeadInfo?.scrollView, it, appInfo?.screenshots)
                } else {
                    setVideo(it,false)
                    setImgUrl(appInfo?.screenshots,true)
                    initMenuView(binding?.appHeadInfo?.horizontalView, binding?.appHeadInfo?.scrollView, it, appInfo?.screenshots)
                }
            }
        } else {
            // Runs before the size check below, and setImgUrl returns on its own for a null or
            // empty list.
            setImgUrl(appInfo?.screenshots,false)
            if (appInfo?.screenshots != null) {
                // Leaves initVideoAndImage when there are no screenshots, so initMenuView is not
                // called for an empty strip.
                appInfo?.screenshots?.let { if (it.size == 0) return }
                val screenshots = appInfo?.screenshots?.get(0)
                if (TextUtils.equals("horizontal", screenshots?.attribute)) {
                    initMenuView(binding?.appHeadInfo?.horizontalView, binding?.appHeadInfo?.scrollView, null, appInfo?.screenshots)
                } else {
                    initMenuView(binding?.appHeadInfo?.horizontalView, binding?.appHeadInfo?.scrollView, null, appInfo?.screenshots)
                }
            }
        }
    }

    /**
     * Appends one ImageView per screenshot to the strip. Horizontal shots are 286×164 dp and
     * others 95×164 dp; setVideo and initMenuView use the same widths. When isVideoVisibility is
     * true, the video occupies child 0, so screenshot i lives at child i+1. The tag keeps the
     * plain index i for the viewer.
     */
    private fun setImgUrl(data: List<AppScreenshotsEntity>?, isVideoVisibility: Boolean) {
        if (data == null || data.size == 0) return
        // All urls, nulls included, go into the list given to the image viewer, so viewer index i
        // matches screenshot i.
        val imgList: ArrayList<String?> = ArrayList()
        for (i in data.indices) {
            val img: AppScreenshotsEntity = data[i]
            imgList.add(data[i].url)
            val imageView = ImageView(this@AppDetailsActivity)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            if (TextUtils.equals("horizontal", img.attribute)) {
                imageView.layoutParams = LinearLayout.LayoutParams(
                    DensityUtils.dip2px(this@AppDetailsActivity, 286f),
                    DensityUtils.dip2px(this@AppDetailsActivity, 164f)
                )
            } else {
                imageView.layoutParams = LinearLayout.LayoutParams(
                    DensityUtils.dip2px(this@AppDetailsActivity, 95f),
                    DensityUtils.dip2px(this@AppDetailsActivity, 164f)
                )
            }
            if (img.url != null) {
                ImageDisplay.displayRoundBigImage(this@AppDetailsActivity, img.url, imageView, 8)
            } else {
                // A screenshot with a null url shows a placeholder drawable but still counts as a
                // position in the viewer.
                imageView.setImageResource(com.torvenix.chongya.basecommons.R.drawable.icon_color_42464d)
            }
            binding?.appHeadInfo?.llGameVideoAndImg?.addView(imageView)
            binding?.appHeadInfo?.llGameVideoAndImg?.getChildAt(if (isVideoVisibility) i + 1 else i)?.tag = i
            binding?.appHeadInfo?.llGameVideoAndImg?.getChildAt(if (isVideoVisibility) i + 1 else i)?.setOnClickListener {
                val position = it.tag as Int
                // The viewer callback maps the viewed index back to a strip child with the same
                // offset, then scrolls the strip to that child's left edge.
                DialogUtils.getImageViewerPopupView(this@AppDetailsActivity, imageView, position, imgList, { index: Int ->
                    // Keep the strip scrolled to the image being viewed
                    binding?.appHeadInfo?.llGameVideoAndImg?.getChildAt(if (isVideoVisibility) index + 1 else index)?.let { child ->
                        binding?.appHeadInfo?.scrollView?.scrollTo(child.left, 0)
                    }
                }, ImageViewerListener()).show()
            }
        }
    }

    /**
     * Fills a row with label chips for TagsEntity, LabelsEntity or AppKeywordsEntity items. The
     * chip click opens the category screen with flag COMMON_ZERO, COMMON_ONE or COMMON_TWO for the
     * three types. An item of another type gets a chip with no text and a click that does nothing.
     */
    private fun <T> setLabelList(view: LinearLayoutCompat?, rules: List<T>?) {
        // Clearing first makes the method safe to call again on each detail response.
        view?.removeAllViews()
        rules?.forEachIndexed { i, item ->
            val params = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply { setMargins(0,0,8.getDp(),0) }
            val tv = LayoutInflater.from(this@AppDetailsActivity).inflate(R.layout.item_label_type, null) as AppCompatTextView
            (item as? TagsEntity)?.let {
                tv.text = it.name
            } ?: (item as? LabelsEntity)?.let {
                tv.text = it.name
            } ?: (item as? AppKeywordsEntity)?.let {
                tv.text = it.name
            }
            tv.tag = i
            tv.layoutParams = params
            tv.setTextColor(ContextCompat.getColor(this@AppDetailsActivity, com.torvenix.chongya.basecommons.R.color.main_color))
            tv.background = ContextCompat.getDrawable(this@AppDetailsActivity, com.torvenix.chongya.basecommons.R.drawable.bm_shape_bg_color_2d5254_r12)
            view?.addView(tv)
            tv.setOnClickListener {
                when (item) {
                    is TagsEntity -> { this@AppDetailsActivity.goCommonGameCategoryActivity(item.id, AppConstants.COMMON_ZERO) }
                    is LabelsEntity -> if (item.enableClick) { this@AppDetailsActivity.goCommonGameCategoryActivity(item.id, AppConstants.COMMON_ONE) }
                    is AppKeywordsEntity -> { this@AppDetailsActivity.goCommonGameCategoryActivity(item.id, AppConstants.COMMON_TWO) }
                }
            }
        }
    }

    /**
     * Inflates a muted, looping player sized 286×164 dp when sign is true and 95×164 dp otherwise,
     * and appends it to the strip. It must be called before setImgUrl so that it becomes child 0.
     */
    private fun setVideo(appVideo: AppVideoEntity, sign: Boolean) {
        val view = View.inflate(this, R.layout.include_app_details_video, null)
        val params = if (sign) FrameLayout.LayoutParams(DensityUtils.dip2px(this@AppDetailsActivity, 286f), DensityUtils.dip2px(this@AppDetailsActivity, 164f))
        else FrameLayout.LayoutParams(DensityUtils.dip2px(this@AppDetailsActivity, 95f), DensityUtils.dip2px(this@AppDetailsActivity, 164f))
        videoView = view.findViewById(R.id.dk_player)
        videoView?.layoutParams = params
        videoView?.setMute(true)
        val controller = FullScreenRotateMatchController(this@AppDetailsActivity)
        // The last argument and setPortrait below both come from whether displayWay is "vertical".
        // A video whose displayWay is "horizontal" can still take the narrow size when sign is
        // false.
        controller.addDefaultControlComponent(appInfo?.name, false, TextUtils.equals("vertical", appVideo.displayWay))
        videoView?.setVideoController(controller)
        val proxy = VideoCacheProxy.getProxy(this@AppDetailsActivity)
        // Playback goes through the cache proxy's url rather than the raw url.
        val proxyUrl = proxy.getProxyUrl(appVideo.url)
        videoView?.setUrl(proxyUrl)
        videoView?.setLooping(true)
        if (!TextUtils.isEmpty(appVideo.thumbnail)) {
            // The thumbnail falls back to the video url when no thumbnail is given.
            ImageDisplay.displayBigImage(this@AppDetailsActivity, appVideo.thumbnail, controller.thumb)
        } else {
            ImageDisplay.displayBigImage(this@AppDetailsActivity, appVideo.url, controller.thumb)
        }
        controller.setPortrait(TextUtils.equals("vertical", appVideo.displayWay))
        // Playback starts as soon as the view is built. onPause and onResume then control it.
        videoView?.start()
        binding?.appHeadInfo?.llGameVideoAndImg?.addView(view)
    }

    /**
     * Installs into the sandbox. When the saved APK is missing, it falls back to the APK of an
     * installed copy of the package: publicSourceDir, else sourceDir. When no copy is found
     * either, it resets the record to state 0 / appStatus 0 and starts a fresh download on the mod
     * button.
     */
    private fun apkInstallToMod(modInfo: GameDownloadInfo) {
        val apkPath = modInfo.apkSavedPath
        if (apkPath.isNullOrEmpty() || !File(apkPath).exists()) {
            PackageUtils.queryAppInfoByName(this, modInfo.appPackageName)?.applicationInfo?.let {
                modInfo.apkSavedPath = it.publicSourceDir ?: it.sourceDir
                AppInstallChecker.installToSandbox(this, modInfo)
            } ?: run {
                modInfo.state = 0
                modInfo.appStatus = 0
                detailBottomDownClicked(modInfo, binding?.appDetailModDown)
            }
        } else {
            AppInstallChecker.installToSandbox(this, modInfo)
        }
    }

    /**
     * Installs locally with a chain of fallbacks when the saved APK file is missing. First
     * ModAloneUtils, when it reports the package's type. Then the APK path of a copy kept by
     * InnerAppManager, preferring publicSourceDir and skipping the install when both paths are
     * empty. Otherwise a fresh download from state 0 on the local button. When the file exists, it
     * is handed straight to AppInstaller.
     */
    private fun installToLocal(local: GameDownloadInfo) {
        val apkPath = local.apkSavedPath
        if (apkPath.isNullOrEmpty() || !File(apkPath).exists()) {
            when {
                ModAloneUtils.getInstance().modInstallApkType(local.appPackageName) -> {
                    ModAloneUtils.getInstance().installLocal(this, local.appPackageName)
                }
                InnerAppManager.isInnerAppInstalled(local.appPackageName) -> {
                    InnerAppManager.getApplicationInfo(local.appPackageName)?.let {
                        if (TextUtils.isEmpty(it.publicSourceDir)) {
                            if (!TextUtils.isEmpty(it.sourceDir)) {
                                PackageUtils.install(this, it.sourceDir)
                            }
                        } else {
                            PackageUtils.install(this, it.publicSourceDir)
                        }
                    }
                }
                else -> {
                    local.state = 0
                    local.appStatus = 0
                    detailBottomDownClicked(local, binding?.appDetailLocalityDown)
                }
            }
        } else {
            AppInstaller.getInstance().installApk(this, local.apkSavedPath, local.appPackageName, local.gameSize, local.appId)
        }
    }

    /**
     * The download starts only inside the storage-permission callback, so the button passed here
     * receives the progress of that download.
     */
    private fun detailBottomDownClicked(info: GameDownloadInfo, progressButton: AppDetailProgressButton?) {
        StoragePermission.getDenied(this@AppDetailsActivity, {
            DownloadLauncher.startDownload(this@AppDetailsActivity, info, progressButton)
        })
    }

    private fun onClick() {
        // The share sheet opens only for a non-empty linkUrl.
        binding?.ivShare?.apply { clickNoRepeat { linkUrl?.length?.takeIf { it > 0 }?.let { showSharePop(linkUrl) } } }

        binding?.appHeadInfo?.tvAppPackageName?.apply {
            clickNoRepeat {
                val packageName = if (appInfo?.androidPackage?.originPackageName.isNullOrEmpty()) appInfo?.androidPackage?.packageName
                else appInfo?.androidPackage?.originPackageName
                // Uses the same package-name choice as the header text, original package first.
                packageName?.let { GooglePlayUtils.openGooglePlay(it, this@AppDetailsActivity) }
            }
        }

        binding?.appHeadInfo?.ivFeedback?.apply { clickNoRepeat { onOpenTelegramChat() } }

        binding?.ivRefreshRecommend?.apply { clickNoRepeat { viewModel.recommendedList(appId) } }

        binding?.ivMoreRecommend?.apply { clickNoRepeat { startActivity(Intent(this@AppDetailsActivity, GameMoreActivity::class.java).putExtra("appId", appId).putExtra("title", getString(com.torvenix.chongya.basecommons.R.string.recommended_for_you)).putExtra("game_detail_recommend", true)) } }

        binding?.ivRefreshNewUpdate?.apply { clickNoRepeat { viewModel.randomGameList(KeyValueStore.decodeInt("mv_app_details_dataid") ?: 0) } }

        binding?.ivMoreNewUpdate?.apply { clickNoRepeat { startActivity(Intent(this@AppDetailsActivity, GameMoreActivity::class.java).putExtra("dataId", KeyValueStore.decodeInt("mv_app_details_dataid") ?: 0).putExtra("title", getString(com.torvenix.chongya.basecommons.R.string.new_update))) } }

        // First choice of a local install for an app that also offers a mod install. The per-app
        // "_second_play" flag is stored before anything else; from then on,
        // setBottomDownLoadStatus and the mod click show the local button instead of this text.
        // The condition reads (state 5 and appStatus 0) or (installed by MODInstalledAppUtils and
        // not installed on the device), since && binds tighter than ||. When it holds, the app is
        // installed and the mod button stays. Otherwise a download starts and the mod button is
        // hidden.
        binding?.tvInstallLocally?.apply {
            clickNoRepeat {
                KeyValueStore.encode("${appId}_second_play", true)
                val gameDownloadInfo = getModAppInfo("0")
                if (gameDownloadInfo.state == 5 && gameDownloadInfo.appStatus == 0 || MODInstalledAppUtils.isAppInstalled(gameDownloadInfo.appPackageName) && !PackageUtils.isInstalled(
                        this@AppDetailsActivity,
                        gameDownloadInfo.appPackageName)
                ) {
                    installToLocal(gameDownloadInfo)
                    binding?.appDetailModDown?.visibility = View.VISIBLE
                } else {
                    gameDownloadInfo.timeSeconds = 0L
                    detailBottomDownClicked(gameDownloadInfo, binding?.appDetailLocalityDown)
                    binding?.appDetailModDown?.visibility = View.GONE
                }
                // Whichever branch ran, this prompt gives way to the local button.
                this.visibility = View.GONE
                binding?.appDetailLocalityDown?.visibility = View.VISIBLE
            }
        }

        binding?.appDetailLocalityDown?.apply {
            clickNoRepeat {
                val gameDownloadInfo = getModAppInfo("0")
                // Same condition as the install-locally prompt: install when it holds, otherwise
                // download with the local tag timeSeconds 0.
                if (gameDownloadInfo.state == 5 && gameDownloadInfo.appStatus == 0 || MODInstalledAppUtils.isAppInstalled(gameDownloadInfo.appPackageName) && !PackageUtils.isInstalled(this@AppDetailsActivity,
                        gameDownloadInfo.appPackageName)
                ) {
                    installToLocal(gameDownloadInfo)
                    // After installing, the mod button comes back only for apps that offer a mod
                    // install (supportSecondPlay 1 or startMode 1).
                    if (appInfo?.supportSecondPlay==1 || appInfo?.startMode==1){
                        binding?.appDetailModDown?.visibility = View.VISIBLE
                    }
                } else {
                    gameDownloadInfo.timeSeconds = 0L
                    detailBottomDownClicked(gameDownloadInfo, binding?.appDetailLocalityDown)
                    // After starting a local download, the mod button is hidden only when the
                    // package is installed neither in the sandbox nor on the device.
                    if (!AppInstallChecker.isAppInstalled(gameDownloadInfo.appPackageName) && !PackageUtils.isInstalled(this@AppDetailsActivity, gameDownloadInfo.appPackageName)) {
                        binding?.appDetailModDown?.visibility = View.GONE
                    }
                }
            }
        }

        //未下载或者已下载-->Mod安装
        binding?.appDetailModDown?.apply {
            clickNoRepeat {
                val gameDownloadInfo = getModAppInfo("1")
                // Only state 5 with appStatus 0 goes to the sandbox install; every other state
                // starts or continues a download tagged timeSeconds 6.
                if (gameDownloadInfo.state == 5 && gameDownloadInfo.appStatus == 0) {
                    apkInstallToMod(gameDownloadInfo)
                } else {
                    gameDownloadInfo.timeSeconds = 6L
                    detailBottomDownClicked(gameDownloadInfo,binding?.appDetailModDown)
                }

                // The state is read from this click's record after the action. For state 0, 2, 3
                // or 4 the local controls are hidden. Otherwise they are restored by the same flag
                // rules as setBottomDownLoadStatus: with second play, the local button appears
                // when the "_second_play" flag is set or the package is installed, and the prompt
                // appears when neither holds.
                if (gameDownloadInfo.state == 0 || gameDownloadInfo.state == 2 || gameDownloadInfo.state == 3 || gameDownloadInfo.state == 4) {
                    binding?.tvInstallLocally?.visibility = View.GONE
                    binding?.appDetailLocalityDown?.visibility = View.GONE
                } else {
                    if (appInfo?.startMode==1 && appInfo?.supportSecondPlay==1) {
                        if (KeyValueStore.decodeBoolean("${appId}_second_play") ||
                            PackageUtils.isInstalled(this@AppDetailsActivity, appInfo?.androidPackage?.packageName?:"")){
                            binding?.appDetailLocalityDown?.visibility = View.VISIBLE
                        }else{
                            binding?.tvInstallLocally?.visibility = View.VISIBLE
                        }
                    } else if (appInfo?.startMode==1){
                        binding?.appDetailLocalityDown?.visibility = View.VISIBLE
                    } else if (appInfo?.supportSecondPlay==1){
                        if (KeyValueStore.decodeBoolean("${appId}_second_play") ||
                            PackageUtils.isInstalled(this@AppDetailsActivity, appInfo?.androidPackage?.packageName?:"")){
                            binding?.appDetailLocalityDown?.visibility = View.VISIBLE
                        }else{
                            binding?.tvInstallLocally?.visibility = View.VISIBLE
                        }
                    } else {
                        binding?.tvInstallLocally?.visibility = View.GONE
                        binding?.appDetailLocalityDown?.visibility = View.GONE
                    }
                }
            }
        }

        binding?.appHeadInfo?.ivMoreHistoryVersion?.clickNoRepeat {
            startActivity(Intent(this, HistoryVersionsActivity::class.java)
                .putExtra("appId", appId).putExtra("versionCode", appInfo?.androidPackage?.versionCode))
        }

        // Empty handlers make these containers clickable, so taps on them are consumed instead of
        // reaching views underneath.
        binding?.llBg?.clickNoRepeat { }

        binding?.rlInstallLocally?.clickNoRepeat { }
    }

    private fun goCommonGameCategoryActivity(labelId: Int, labelType: Int) {
        startActivity(Intent(this, CommonGameCategoryActivity::class.java)
            .putExtra("tagId", labelId).putExtra("flag", labelType))
    }

    private fun onOpenTelegramChat() {
        try {
            val telegram = Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=${AppConstants.TELEGRAM_USERNAME}"))
            if (packageManager.resolveActivity(telegram, PackageManager.MATCH_ALL) != null) {
                startActivity(Intent.createChooser(telegram, "TG"))
            } else {
                ToastUtils.show("Please install the Telegram app first")
            }
        } catch (e: Exception) {
            Log.i(AppConstants.TAG, e.message.toString())
        }
    }

    /**
     * Shows a scroll indicator only when the strip is wider than the screen. Example at 3 px per
     * dp: one horizontal video (858 px) and two vertical shots (285 px each) give 1428 px. Two 8
     * dp gaps reduce a 1080 px screen to 1032. That exceeds, so the 72 px indicator gets a thumb
     * of 72×1032/1428 ≈ 52 px. Scrolling x = 198 of the 396 px overflow moves it ≈ 10 of its ≈ 20
     * px travel.
     */
    private fun initMenuView(menuView: HorizontalMenuView?, scrollView: CustomHorizontalScrollView?,
                             appVideo: AppVideoEntity?, screenshots: List<AppScreenshotsEntity>?) {
        var totalWidth = 0f
        var imageCount = 0
        appVideo?.run {
            totalWidth += if (TextUtils.equals("horizontal", displayWay)) DensityUtils.dp2pxFloat(this@AppDetailsActivity, 286f)
            else DensityUtils.dp2pxFloat(this@AppDetailsActivity, 95f)
            imageCount++
        }

        screenshots?.takeIf { it.size > 0 }?.run {
            imageCount+= size
            screenshots.forEach {
                totalWidth += if (TextUtils.equals("horizontal", it.attribute)) DensityUtils.dp2pxFloat(this@AppDetailsActivity, 286f)
                else DensityUtils.dp2pxFloat(this@AppDetailsActivity, 95f)
            }
        }
        // Subtracts one 8 dp gap between each pair of items. With a single item, imageCount − 1 is
        // 0 and nothing is subtracted.
        val screenWidth = ScreenUtils.getScreenWidth(this@AppDetailsActivity) - (DensityUtils.dp2px(this@AppDetailsActivity, 8f) * (imageCount - 1))
        if (totalWidth > screenWidth) {
            menuView?.visibility = View.VISIBLE
            val menuViewWidth = DensityUtils.dip2px(this@AppDetailsActivity, 24)
            val slideWidth = menuViewWidth * screenWidth / totalWidth
            menuView?.setSlideWidth(slideWidth)
            val maxSlideDistance = menuViewWidth - slideWidth
            val overallSlideDistance = totalWidth - screenWidth
            // Maps the scroll offset linearly onto the indicator, from 0 at the start to
            // maxSlideDistance when x reaches overallSlideDistance.
            scrollView?.setScrollViewListener { _, x, _, _, _ ->
                val newProgress = maxSlideDistance * x / overallSlideDistance
                menuView?.setmProgress(newProgress)
            }
        } else { menuView?.visibility = View.GONE }
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases only the player in videoView, the one created last.
        videoView?.release()
    }

    private fun onLoadOnClick() {
        // The retry callback of the error page shows the loading state and reruns every request in
        // loadData.
        loadService = LoadSir.getDefault().register(binding?.relativeLayout) {
            loadService?.showCallback(LoadingCallback::class.java)
            loadData()
        }
    }

    /**
     * Opens a new detail page for the clicked game. It handles clicks from both the recommended
     * and new-update lists; their items are cast to AppInfoEntity.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.getItem(position) as AppInfoEntity).let {
            startActivity(Intent(this@AppDetailsActivity, AppDetailsActivity::class.java).putExtra("appId", it.id.toString()))
        }
    }

    private fun showSharePop(url: String?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(shareIntent, "Share to"))
    }

    /**
     * Refreshes the red dot and lets the history list show the failed record; the cast accepts
     * null.
     */
    override fun handleException(obj: Any?) {
        DownloadStatus.initDownStatus(null, null, binding?.downloadRedDot)
        val info = obj as GameDownloadInfo?
        historyAdapter.showException(info)
    }

    /**
     * Progress for a different app id goes only to the history list, since those entries can be
     * downloaded from here too. For this app it updates the matching button and, once a record has
     * state 5 with appStatus 0, offers the other install type. For a local record ("0") the mod
     * button gets a synthesized sign-"1" state-5 record when the sandbox copy is missing. For a
     * mod record, the local button gets a sign-"0" one when the device copy is missing. The return
     * value is always 0.
     */
    override fun updateProgress(obj: Any?): Int {
        val info = obj as GameDownloadInfo
        if (appInfo?.id?.toLong() != info.appId){
            historyAdapter.updateProgress(info)
            return 0
        }

        updateDownloadStatus(info)

        if (info.state == 5 && info.appStatus == 0) {
            if (info.sign == "0") {
                if (!AppInstallChecker.isAppInstalled(info.appPackageName)) {
                    val gameInfo = GameDownloadInfo().apply {
                        sign = "1"
                        appStatus = 0
                        state = 5
                        secondPlay = appInfo?.supportSecondPlay?:0
                    }
                    binding?.appDetailModDown?.setText(gameInfo)
                }
            } else {
                if (!PackageUtils.isInstalled(this, info.appPackageName)) {
                    val gameInfo = GameDownloadInfo().apply {
                        sign = "0"
                        appStatus = 0
                        state = 5
                        secondPlay = 0
                    }
                    binding?.appDetailLocalityDown?.setText(gameInfo)
                }
            }
            // The button layout is recomputed after state 5 with appStatus 0 or 2; other states
            // leave the visibility unchanged.
            setBottomDownLoadStatus(appInfo?.startMode?:0,appInfo?.supportSecondPlay?:0,appInfo?.androidPackage?.packageName?:"")
        } else if (info.state == 5 && info.appStatus == 2){
            setBottomDownLoadStatus(appInfo?.startMode?:0,appInfo?.supportSecondPlay?:0,appInfo?.androidPackage?.packageName?:"")
        }

        historyAdapter.updateProgress(info)
        return 0
    }

    /**
     * Rebuilds both buttons from fresh records, using the same timeSeconds tags as the detail
     * observer, then resets the layout from the app flags. The history list gets the event record
     * as well.
     */
    override fun handleAppDelete(obj: Any?) {
        getModAppInfo("0").apply {
            timeSeconds = 0L
            binding?.appDetailLocalityDown?.updateStatus(this)
            binding?.appDetailLocalityDown?.updateProgress(progress)
        }

        getModAppInfo("1").apply {
            timeSeconds = 6L
            binding?.appDetailModDown?.updateStatus(this)
            binding?.appDetailModDown?.updateProgress(progress)
        }

        setBottomDownLoadStatus(appInfo?.startMode?:0,appInfo?.supportSecondPlay?:0,appInfo?.androidPackage?.packageName?:"")

        historyAdapter.showException(obj as GameDownloadInfo?)
    }

    override fun getClassName(): String? = null

    /**
     * Chooses the bottom buttons from the app flags. With supportSecondPlay 1, the mod button is
     * shown together with either the local button (when the "_second_play" flag is set or the
     * package is installed on the device) or the install-locally prompt. With startMode 1 only,
     * both buttons are shown. Otherwise only the local button is shown. The last two cases leave
     * tvInstallLocally as it is.
     */
    private fun setBottomDownLoadStatus(startMode:Int,supportSecondPlay:Int,appPackageName:String){
        if (supportSecondPlay==1){
            if (KeyValueStore.decodeBoolean("${appId}_second_play") ||
                PackageUtils.isInstalled(this@AppDetailsActivity, appPackageName)){
                binding?.tvInstallLocally?.visibility = View.GONE
                binding?.appDetailLocalityDown?.visibility = View.VISIBLE
            }else{
                binding?.tvInstallLocally?.visibility = View.VISIBLE
                binding?.appDetailLocalityDown?.visibility = View.GONE
            }
            binding?.rlInstallLocally?.visibility = View.VISIBLE
            binding?.appDetailModDown?.visibility = View.VISIBLE
        } else if (startMode==1){
            binding?.appDetailLocalityDown?.visibility = View.VISIBLE
            binding?.appDetailModDown?.visibility = View.VISIBLE
        }else{
            binding?.appDetailLocalityDown?.visibility = View.VISIBLE
            binding?.appDetailModDown?.visibility = View.GONE
        }
    }

    /**
     * Builds the record for one button: "0" for local, "1" for mod. Start mode and second play are
     * forced to 0 for "0", so initAppInfo tags that record with sign "0". A cached record for this
     * appId replaces the built one only when the signs match. The status then comes from the
     * installed state. Example for "0": not installed on the device but installed in the sandbox
     * gives appStatus 0, state 5. Without an androidPackage it returns a default GameDownloadInfo.
     */
    private fun getModAppInfo(type:String):GameDownloadInfo{
        appInfo?.androidPackage?.let {
            val downloadInfo= DownloadBean()
            downloadInfo.listInfo = it
            downloadInfo.appName = appInfo?.name
            downloadInfo.icon = appInfo?.icon
            downloadInfo.categoryId = appInfo?.categoryId?:0
            downloadInfo.startMode = if (type!="0" && appInfo!=null) appInfo?.startMode?:0 else 0
            downloadInfo.secondPlay = if (type!="0" && appInfo!=null) appInfo?.supportSecondPlay?:0 else 0
            downloadInfo.frameworkSign = appInfo?.frameworkSign?:1

            val isLocalGameInstalled = PackageUtils.isInstalled(this, it.packageName)
            val isModGameInstalled = AppInstallChecker.isAppInstalled(it.packageName)
            var totalAppInfoStatus = initAppInfo(downloadInfo)
            val savedApkInfo = GameDownloadCache.getAppInfoById(appId.toLong())

            // Prefer the saved download record when it is for the same kind of install
            var savedSign: String? = null
            // A cached record with the other sign is ignored, so a mod download never shows its
            // progress on the local button, or the reverse.
            if (savedApkInfo != null && totalAppInfoStatus.sign == savedApkInfo.sign) {
                savedSign = savedApkInfo.sign
                totalAppInfoStatus = savedApkInfo
            }

            if (type == "0"){
                when {
                    isLocalGameInstalled -> totalAppInfoStatus.appStatus = 2
                    isModGameInstalled || savedApkInfo?.state == 5 -> {
                        totalAppInfoStatus.appStatus = 0
                        totalAppInfoStatus.state = 5
                    }
                    // With no matching cached record, or a cached record of the other type, the
                    // state is reset to −1 with appStatus 0. A matching record that meets neither
                    // earlier case keeps its own state.
                    savedSign == null || "1" == savedSign -> {
                        totalAppInfoStatus.appStatus = 0
                        totalAppInfoStatus.state = -1
                    }
                }
            }else{
                when {
                    isModGameInstalled -> totalAppInfoStatus.appStatus = 2
                    isLocalGameInstalled || savedApkInfo?.state == 5 -> {
                        totalAppInfoStatus.appStatus = 0
                        totalAppInfoStatus.state = 5
                    }
                    savedSign == null || "0" == savedSign -> {
                        totalAppInfoStatus.appStatus = 0
                        totalAppInfoStatus.state = -1
                    }
                }
            }
            return totalAppInfoStatus
        }

        return GameDownloadInfo()
    }

    private fun updateDownloadStatus(info: GameDownloadInfo) {
        val appState = info.state
        val appStatus = info.appStatus
        Log.i("Sam.Ray","sign = ${info.sign} , timeSeconds = ${info.timeSeconds}")
        // Picks the button to update. For appStatus 2, timeSeconds 0 selects the local button and
        // any other value the mod button. For every other status, sign "1" selects the mod button
        // and anything else the local one. Example: a mod record with appStatus 2 and timeSeconds
        // 6 goes to the mod button.
        val downloadButton = if (appStatus==2){
            if (info.timeSeconds==0L){
                binding?.appDetailLocalityDown
            }else{
                binding?.appDetailModDown
            }
        }else{
            if (info.sign=="1"){
                binding?.appDetailModDown
            } else {
                binding?.appDetailLocalityDown
            }
        }
        // The progress bar is shown or hidden from DownloadStatus.showDownLoadBar before the
        // progress and status are applied.
        if (DownloadStatus.showDownLoadBar(appState, appStatus)) {
            downloadButton?.setProgressBarVisibility(View.VISIBLE)
        } else {
            downloadButton?.setProgressBarVisibility(View.GONE)
        }
        downloadButton?.setProgress(info.progress)
        downloadButton?.updateStatus(info)
    }

    /**
     * Converts the package info into a fresh GameDownloadInfo. Without listInfo it returns a
     * default one. versionCode is parsed from its string with 0 as the fallback. The save path is
     * SAVED_PATH plus the save name for (appName, appId) plus ".apk". startMode 1 or secondPlay 1
     * gives sign "1" and modName "mod"; anything else gives sign "0" and an empty modName.
     */
    private fun initAppInfo(downloadInfo: DownloadBean): GameDownloadInfo {
        var versionCode = 0
        if (downloadInfo.listInfo == null) return GameDownloadInfo()
        Log.w("srd", "version ==" + downloadInfo.listInfo.versionCode)
        if (downloadInfo.listInfo.versionCode != null) {
            versionCode = DownloadUtils.getStringToInt(downloadInfo.listInfo.versionCode, 0)
        }

        return GameDownloadInfo().apply {
            downloadUrl = downloadInfo.listInfo.downloadUrl
            appName = downloadInfo.appName
            apkSavedPath = FileUtils.SAVED_PATH + DownloadLauncher.getSaveApkName(downloadInfo.appName, downloadInfo.listInfo.appId) + ".apk"
            icon = downloadInfo.icon
            appId = downloadInfo.listInfo.appId
            appPackageName = downloadInfo.listInfo.packageName
            fileMd5 = downloadInfo.listInfo.downloadUrlMd5
            if (downloadInfo.startMode==1 || downloadInfo.secondPlay==1){
                sign = "1"
                modName = "mod"
            }else{
                sign = "0"
                modName = ""
            }
            this.versioncode = versionCode
            appMd5 = downloadInfo.listInfo.signature
            version = downloadInfo.listInfo.version
            gameSize = downloadInfo.listInfo.size
            categoryId = downloadInfo.categoryId
            secondPlay = downloadInfo.secondPlay
        }
    }

    /**
     * Any EventMessage refreshes the red dot, on the main thread as the subscription requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage?) {
        DownloadStatus.initDownStatus(null, null, binding?.downloadRedDot)
    }
}
