/*
 * Runs the sandbox home screen: a four-column grid of added games, a strip of recommended games,
 * batch uninstall, and a desktop shortcut built from the game icons. Games live in two companion
 * lists: mModDataSelf holds apps installed in the host sandbox through AppsViewModel, and
 * mModDataRemote holds apps managed through ModAloneUtils. Results arrive through view-model
 * LiveData, HomeView callbacks and EventBus events, and each handler edits one of those lists and
 * then calls refreshAdapterData. refreshAdapterData merges both lists, sorts them and puts the
 * fixed tiles in front. mInstallAppIng links a finished download to the install result that
 * follows it. Receivers and the forever observer are set up in initView and initData and are
 * released in onDestroyView.
 */
package com.torvenix.chongya.blackbox.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.AppPackageEntity
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.ext.horizontal
import com.torvenix.chongya.basecommons.permissions.StoragePermission
import com.torvenix.chongya.basecommons.utils.ApkDownLoadUtils
import com.torvenix.chongya.basecommons.utils.AppInfo
import com.torvenix.chongya.basecommons.utils.BitmapUtils
import com.torvenix.chongya.basecommons.utils.ChannelUtils
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.FileUtils
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.LoadingDialogUtils
import com.torvenix.chongya.basecommons.utils.NoviceGuideHelper
import com.torvenix.chongya.basecommons.utils.PageJumpUtils
import com.torvenix.chongya.basecommons.utils.RegionInfoUtils
import com.torvenix.chongya.basecommons.utils.ShortcutUtils
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.view.dialog.BmCommonTwoButtonDialog
import com.torvenix.chongya.basecommons.weight.guild.model.GuidePage
import com.torvenix.chongya.basecommons.weight.guild.model.HighLight
import com.torvenix.chongya.basecommons.weight.guild.model.HighlightOptions
import com.torvenix.chongya.basecommons.weight.guild.model.RelativeGuide
import com.torvenix.chongya.blackbox.adapter.MODAppAdapter
import com.torvenix.chongya.blackbox.adapter.RcmAdapter
import com.torvenix.chongya.blackbox.dialog.CustomModUnInstallDialog
import com.torvenix.chongya.blackbox.utils.FloatCommonStart
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.blackbox.utils.ModDesktopShortcut
import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils
import com.torvenix.chongya.blackbox.vm.AppsViewModel
import com.torvenix.chongya.download.bean.CollectionUtils
import com.torvenix.chongya.download.bean.DownloadBean
import com.torvenix.chongya.download.utils.DataCache
import com.torvenix.chongya.download.utils.DownloadUtils
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.torvenix.chongya.sandbox.bean.event.ModAloneHomeEvent
import com.torvenix.chongya.sandbox.bean.event.ModInstallObbEvent
import com.torvenix.chongya.sandbox.bean.event.PackageAppDataEvent
import com.torvenix.chongya.sandbox.bean.event.UpdateModEvent
import com.torvenix.chongya.sandbox.broadcast.ModInstallBroadcastReceiver
import com.torvenix.chongya.sandbox.broadcast.ModKillStartMainReceiver
import com.torvenix.chongya.sandbox.broadcast.StartStatusBroadCast
import com.torvenix.chongya.sandbox.databinding.SandboxHomeFragmentBinding
import com.torvenix.chongya.sandbox.presenter.HomeView
import com.torvenix.chongya.sandbox.ui.activity.ModStartActivity
import com.torvenix.chongya.sandbox.ui.activity.NativeWebViewActivity
import com.torvenix.chongya.sandbox.utils.MODInstalledAppUtils
import com.torvenix.chongya.sandbox.utils.ModTimerTask
import com.torvenix.downframework.data.entity.ApkUninstallReportEvent
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.data.entity.InstallAddSandboxEvent
import com.torvenix.downframework.data.entity.ModApkUninstallReportEvent
import com.torvenix.downframework.data.entity.UnSandboxEvent
import com.torvenix.downframework.ui.fragments.BaseObserverLazyFragment
import com.solrotro.AloneInstallRegistry
import com.solrotro.virtualbox_core.VirtualCore
import com.solrotro.virtualbox_core.bean.PackageAppData
import app.install.DownloadLauncher
import app.install.InstalledAppUtils
import app.packagedata.PackageAppHolder
import event.AppInstallCompletedEvent
import constants.AppConstants
import download.cache.GameDownloadCache
import installer.GmsInstaller
import sandboxcore.AppLauncher
import sandboxcore.InnerAppManager
import app.sandbox.AppInstallChecker
import newbie.guide.GuideUtils
import model.InstalledApp
import uievent.TouchDownEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Implements HomeView. Its callbacks addAppVirtualBox, delAppVirtualBox, delListAppVirtualBox,
 * loadVirtualBoxFinish and updateProgress are how install, uninstall and download results reach
 * the grid. virtualBoxVm hands this instance to ModAloneUtils.
 */
class BlackboxHomeFragment : BaseObserverLazyFragment<SandboxHomeFragmentBinding>(),
    HomeView {
    /**
     * Holds the recommended games. Besides the strip, createDesktopShortcut reads it for icon URLs
     * when no added game has an icon.
     */
    private val rcmAdapter: RcmAdapter = RcmAdapter()
    private var mSandboxHomeVM: AppsViewModel? = null
    var mModAdapter: MODAppAdapter? = null
    private var modInstallReceiver: ModInstallBroadcastReceiver? = null
    /**
     * Time of the last accepted tap on the add tile, used by gotoAddLocalAppPage to drop taps that
     * come within 500 ms of it.
     */
    private var addLocalLastTime: Long = 0

    //google本地拷贝
    var broadcastReceiver: ModKillStartMainReceiver? = null
    private var startBroadCast: StartStatusBroadCast? = null

    /**
     * Entries are added when a finished download starts installing (eventAutoAddApp and
     * updateProgress). They are removed on install failure, on a -1006 message, on an install
     * exception, or in appStateNotify. While a package is present, a second -3000 message for it
     * is ignored.
     */
    private val mInstallAppIng: HashMap<String, Long> = HashMap()//正在安装的应用 key 包名 value appId
    /**
     * While true, taps on game tiles toggle their selection in prepareDel instead of launching
     * them, and long-presses do nothing.
     */
    private var isDel = false//是否在删除

    /**
     * Only the first advert from overseasAdvList is kept; when set, refreshAdapterData inserts a
     * type 2 banner tile after the fixed tiles.
     */
    private var mOverseasAdvBean: OverseasAdvBean? = null//海外版沙盒广告

    /**
     * Kept in a field so onDestroyView can remove this exact instance; observeForever is not tied
     * to a lifecycle and delivers even while the view is stopped. Results from this LiveData are
     * treated as host installs, so aloneMod is false.
     */
    private val addAppObserver = Observer<PackageAppData?> {
        addAppVirtualBox(it, false)
    }

    companion object{
        var mUpdateRemoteSandboxVersion: UpdateSandboxVersion.VersionInfo? = null
        var SANDBOX_REMOTE_WEAK_UPDATE = false
        var SANDBOX_REMOTE_FORCE_UPDATE = false

        /**
         * Static, so these lists outlive a recreated fragment and are shared by every instance;
         * loadVirtualBoxFinish replaces one of them wholesale, and the other handlers edit them in
         * place.
         */
        val mModDataSelf: java.util.ArrayList<PackageAppData> = java.util.ArrayList()
        val mModDataRemote: java.util.ArrayList<PackageAppData> = java.util.ArrayList()

        /**
         * Package of an APK copied to Download/obb.apk by aloneModInstall or BlackRefreshReceiver.
         * When addAppVirtualBox sees that package install, it opens the game and clears this
         * field.
         */
        private var assetsInstallPackageName: String? = null
        /**
         * Packages of the two fixed type 3 tiles. The 64-bit one is launched through
         * InnerAppManager and the 32-bit one through ModAloneUtils. Install results for either
         * skip the grid rebuild because their tiles are always present.
         */
        val gg_pkg = "com.knm.vxzhkqzqfofqhv"
        val gg_pkg_32 = "com.tvajggiuuvcvyzs"
    }

    /**
     * Set in lazyInit; aloneFirst returns early until it is true.
     */
    var loadFirstAlone = false

    override fun getLayoutId() = com.torvenix.chongya.sandbox.R.layout.sandbox_home_fragment


    override fun initViewModel() {
        mSandboxHomeVM = getFragmentViewModel(AppsViewModel::class.java)
    }

    /**
     * Runs once when the fragment is first shown. If sandboxHome reports false, xiaoMiBoolean
     * makes the next onResume call sandboxHome once more, this time without a callback.
     */
    override fun lazyInit() {
        loadFirstAlone = true
        context?.let { showMask(it) }
        context?.let { ctx ->
            ModAloneUtils.getInstance().sandboxHome(ctx) {
                if (!it) {
                    xiaoMiBoolean = true
                }
            }
        }

    }

    /**
     * One-shot flag; onResume clears it before repeating the call, so the repeat happens only once
     * per false report.
     */
    var xiaoMiBoolean = false
    /**
     * Refreshes the main context on ModAloneUtils on every resume, so it always holds this
     * fragment's current context.
     */
    override fun onResume() {
        super.onResume()
        context?.apply {
            ModAloneUtils.getInstance().setMainContext(this)

            if (xiaoMiBoolean) {
                xiaoMiBoolean = false
                ModAloneUtils.getInstance().sandboxHome(this, null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * initLaunchpad must run before initData because it creates mModAdapter. A list delivered to
     * the observers registered in initData before that would go through null-safe calls and not
     * reach the grid until the next refresh.
     */
    private fun initView() {
        FloatCommonStart.getInstance().setLifecycleScope(lifecycleScope)
        FloatCommonStart.getInstance().setContent(context)
        modInstallReceiver = ModInstallBroadcastReceiver()
        activity?.let {
            val intentFilter = IntentFilter("com.torvenix.black.REFRESH_BROADCAST")
            // On newer releases the receiver is registered with an explicit export flag;
            // RECEIVER_EXPORTED lets broadcasts sent by other apps reach it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                it.registerReceiver(
                    modInstallReceiver,
                    intentFilter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                it.registerReceiver(modInstallReceiver, intentFilter)
            }

        }
        // A transparent highlight stops the hint text from flashing a colored background when its
        // link is tapped.
        baseBinding?.addLocalHint?.let {
            it.highlightColor = Color.TRANSPARENT
        }
        // LinkMovementMethod makes clickable spans inside the hint text respond to taps.
        baseBinding?.addLocalHint?.movementMethod = LinkMovementMethod.getInstance()

        initRcm()

        initRefreshLayout()

        initLaunchpad()  // 初始化应用列表视图

        initData()

        aloneModInstall()
    }

    /**
     * The guide is shown only while NoviceGuideHelper reports that the add-game and
     * desktop-shortcut guide has not been seen. Each page is added only if it ended up with at
     * least one highlight.
     */
    private fun showMask(context: Context) {
        if (!NoviceGuideHelper.isShowGuide(
                context,
                NoviceGuideHelper.KEY_BLACK_BOX_ADD_GAME_AND_DESKTOP_SHORTCUT
            )
        ) {
            val guideLocality: GuidePage = GuidePage.newInstance()
            val guideDesktop: GuidePage = GuidePage.newInstance()
            initGuide(guideLocality, guideDesktop)
            val guide = GuideUtils.with(activity).setLabel("black_box_home")
            if (guideLocality.getHighLights().size > 0) {
                guide.addGuidePage(guideLocality)
            }
            if (guideDesktop.getHighLights().size > 0) {
                guide.addGuidePage(guideDesktop)
            }
            guide.show()
        }
    }

    /**
     * Pull-to-refresh reloads the host list, the ModAloneUtils list and the recommendations. The
     * spinner is stopped in loadVirtualBoxFinish when a list arrives.
     */
    private fun initRefreshLayout() {
        baseBinding?.modRefreshLayout?.setOnRefreshListener {
            getInstalledApps()
            ModAloneUtils.getInstance().getInstallApps(false)
            rcmList()
        }
    }

    private fun initData() {
        // Clears start statuses left from an earlier view before the status receiver is registered
        // again.
        ModTimerTask.StatusMap.clear()
        //状态刷新
        val intentFilter = IntentFilter("mod.game.start.status")
        startBroadCast = StartStatusBroadCast()
        activity?.apply {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                activity?.registerReceiver(
                    startBroadCast,
                    intentFilter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                activity?.registerReceiver(startBroadCast, intentFilter)
            }

        }

        // virtualBoxVm wires the list observers and requests the host list, so the grid fills once
        // it answers.
        virtualBoxVm()
        initCopyGoogle()

        listByCountryCode()

    }

    /**
     * Sends the public parameters plus area code, time zone and language area code with the fixed
     * code "sandbox_advert". The reply arrives through overseasAdvList in virtualBoxVm.
     */
    private fun listByCountryCode() {
        context?.let {
            val params = CommonParams.getPublicParamsString(it)
            params["areaCode"] = RegionInfoUtils.getAreaCode(it)
            params["code"] = "sandbox_advert"
            params["timeZone"] = RegionInfoUtils.getTimeZone()
            params["languageAreaCode"] = RegionInfoUtils.getLanguageAreaCode(it)
            mSandboxHomeVM?.listByCountryCode(params)
        }
    }


    /**
     * Highlights the add tile (type 1) and the add-to-desktop button. A tile's view is found only
     * if its view holder is already laid out in the RecyclerView.
     */
    private fun initGuide(guideLocality: GuidePage, guideDesktop: GuidePage) {
        val layoutModAddGameGuide = com.torvenix.chongya.sandbox.R.layout.layout_mod_add_game_guide
        val build = HighlightOptions.Builder()
            .setRelativeGuide(InitGuideOptionsMod(layoutModAddGameGuide))
            .build()
        mModAdapter?.data?.let { list ->
            for (model in list) {
                if (model.type == 1) {
                    val position = mModAdapter?.getItemPosition(model)
                    val localView = position?.let {
                        mModAdapter?.recyclerView?.findViewHolderForAdapterPosition(
                            it
                        )?.itemView
                    }
                    guideLocality.addHighLightWithOptions(
                        localView,
                        HighLight.Shape.ROUND_RECTANGLE,
                        12,
                        0,
                        build
                    )
                }
            }
        }

        // The desktop page uses its own layout and no relative-guide options.
        guideDesktop.addHighLight(baseBinding?.maigcAddDesktop, HighLight.Shape.ROUND_RECTANGLE, 12, 0, null)
        guideDesktop.setLayoutRes(com.torvenix.chongya.sandbox.R.layout.layout_mod_desktop_guide)
    }

    /**
     * In batch uninstall, counts completed removals and is compared with the size of prepareDel to
     * tell when the whole batch is done; it is reset to 0 at that point.
     */
    private var delCount = 0 //应删除的数量,用来判断删除动画和列表请求完成

    /**
     * eventAddApplist sets this to the number of apps being added; addAppVirtualBox dismisses the
     * loading dialog once addIndex reaches it.
     */
    var addTotal = 0//待导入应用总和

    var addIndex = 0//已处理的导入数量

    @SuppressLint("ClickableViewAccessibility")
    private fun initLaunchpad() {
        baseBinding?.virtualRecyclerView?.apply {
            this.setHasFixedSize(false)
            isNestedScrollingEnabled = false
            // Four tiles per row.
            layoutManager = GridLayoutManager(activity, 4)
            // Posts TouchDownEvent on every press and returns false, so scrolling and item clicks
            // still happen.
            setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(TouchDownEvent())
                }
                false
            }
            mModAdapter = MODAppAdapter(ArrayList())
            mModAdapter?.setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter as MODAppAdapter, position)
            }

            mModAdapter?.setOnItemLongClickListener { _, _, position ->
                val data = mModAdapter?.getItem(position)
                // Long-press on a game tile (type 0) opens the uninstall dialog. Long-press on the
                // add tile (type 1) opens a file picker whose result comes back to
                // onActivityResult under request code 10010. Returning true consumes the press so
                // no click follows it.
                if (!isDel && data != null && data.type == 0) {
                    dialogHintShow(position)
                } else if (!isDel && data != null && data.type == 1) {
                    val intent0 = Intent(Intent.ACTION_GET_CONTENT)
                    intent0.setType("*/*")
                    intent0.addCategory(Intent.CATEGORY_OPENABLE)
                    startActivityForResult(intent0, 10010)
                }
                true
            }
            adapter = mModAdapter
        }
        //显示删除
        baseBinding?.allClear?.clickNoRepeat {
            baseBinding?.uninstallLayout?.visibility = View.VISIBLE
            isDel = true
            mModAdapter?.setDel(true)
            mModAdapter?.notifyDataSetChanged()
        }

        // Marks every selected game as being deleted and splits the selection into host and
        // ModAloneUtils packages. Host packages go to unListDataInstall as one list. prepareDel is
        // not cleared here: delListAppVirtualBox clears it once delCount reaches its size. For
        // example, with 3 host games selected, one list of 3 comes back and 3 >= 3 completes the
        // batch.
        baseBinding?.confirmInstall?.setOnClickListener {
            mModAdapter?.prepareDel?.let { list ->
                val uninstallRemote = ArrayList<String>()
                val uninstallSelf = ArrayList<String>()
                for (model in list) {
                    model.delLoaing = true
                    val position = mModAdapter?.getItemPosition(model)
                    position?.let { mModAdapter?.notifyItemChanged(it) }
                    if (model.isRemotApk) {
                        // When the ModAloneUtils app reports a version code below 510000, each of
                        // its games goes through removeItem on its own instead of joining the
                        // batch list.
                        if(ModAloneUtils.getInstance().getRemoteAppVersionCode(context) < 510000L) {
                            removeItem(model)
                            continue
                        }
                        uninstallRemote.add(model.packageName)
                    } else {
                        uninstallSelf.add(model.packageName)
                    }
                }
                mSandboxHomeVM?.unListDataInstall(uninstallSelf)

                if (uninstallRemote.size != 0) {
                    if (ModAloneUtils.getInstance().checkAppInstalled(context)) {
                        ModAloneUtils.getInstance().delAppList(uninstallRemote, context)
                    } else {
                        // Without the ModAloneUtils app installed there is nothing to uninstall
                        // through, so matching entries are only dropped from the local list and
                        // the grid is rebuilt.
                        mModDataRemote.removeAll(InitLaunchpadFilter(uninstallRemote))
                        refreshAdapterData()
                    }
                }
            }
            hideDelete()
        }
        // Cancelling clears the selection before leaving edit mode, so the next edit session
        // starts empty.
        baseBinding?.cancelInstall?.setOnClickListener {
            Log.w("lxy", "取消")
            mModAdapter?.prepareDel?.clear()
            hideDelete()
        }

        //添加桌面快捷方式
        baseBinding?.maigcAddDesktop?.clickNoRepeat {
            // true means the shortcut is built even when none exists yet; automatic rebuilds pass
            // false.
            createDesktopShortcutOnIo(true)
        }
        baseBinding?.addLocalHint?.clickNoRepeat {
            // Opens the usage guide page from AppInfo in the in-app web view.
            context?.let {
                startActivity(
                    Intent(it, NativeWebViewActivity::class.java).putExtra(
                        "url",
                        AppInfo.getUseGuide(it)
                    ).putExtra(
                        "title",
                        getString(com.torvenix.chongya.basecommons.R.string.use_guide)
                    )
                )
            }
        }
    }

    /**
     * Registered on the context; the priority of 100 only affects ordering among receivers of
     * ordered broadcasts.
     */
    private fun initCopyGoogle() {
        val filter = IntentFilter().apply {
            // Adds an action to the filter.
            addAction("com.gk.mod_start_mainapp")

            priority = 100
        }

        broadcastReceiver = ModKillStartMainReceiver()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            context?.registerReceiver(
                broadcastReceiver,
                filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            context?.registerReceiver(broadcastReceiver, filter)
        }
    }

    private fun dialogHintShow(position: Int) {
        // Returns without showing anything when the fragment is detached or the position has no
        // item.
        val context = context ?: return
        val bundle = Bundle()
        val item = mModAdapter?.getItem(position) ?: return
        CustomModUnInstallDialog(bundle, position, context,
            DialogHintShowAction(item, this, position, context),
            DialogHintShowNoopAction
        ).show()
    }

    /**
     * 编辑模式时,底部显示操作按钮需隐藏
     */
    private fun hideDelete() {
        // Does nothing outside edit mode, so callers need not check isDel first.
        if (isDel) {
            baseBinding?.uninstallLayout?.visibility = View.GONE
            isDel = false
            mModAdapter?.setDel(false)
            mModAdapter?.notifyDataSetChanged()
        }
    }

    private fun gotoAddLocalAppPage(allAdd: Boolean = false) {
        val time = System.currentTimeMillis()
        // Example: a tap at 1000 ms opens the page, a tap at 1300 ms (300 < 500) is dropped, and a
        // tap at 1600 ms opens it again. Only accepted taps move addLocalLastTime.
        if (addLocalLastTime != 0L && time - addLocalLastTime < 500) {
            return
        }
        addLocalLastTime = time
        val intent = Intent(activity, SandboxListAppActivity::class.java)
        intent.putExtra("allAdd", allAdd)
        startActivityForResult(intent, 100)
    }

    /**
     * Type 1 tile with an empty package name; onItemClick opens the add page for it, and canDelete
     * false keeps it out of deletion.
     */
    private fun getAddLocalAppItem(): PackageAppData {
        val model = PackageAppData("")
        model.type = 1
        model.canDelete = false
        model.icon = context?.let { ContextCompat.getDrawable(it, com.torvenix.chongya.sandbox.R.drawable.icon_local_add_game) }
        model.name = getString(com.torvenix.chongya.basecommons.R.string.add_game)
        return model
    }

    /**
     * Type 2 tile built from the advert; its image is loaded from imageUrl and a tap follows
     * jumpUrl.
     */
    private fun getBannerItem(overseasAdvBean: OverseasAdvBean): PackageAppData {
        val model = PackageAppData("")
        model.type = 2
        model.canDelete = false
        model.iconHttp = overseasAdvBean.imageUrl
        model.name = overseasAdvBean.title
        return model
    }

    /**
     * Both fixed game tiles are type 3; isRemotApk true is what onItemClick uses to take the
     * 32-bit branch.
     */
    private fun getAddLocalGG32(): PackageAppData {
        val model = PackageAppData(gg_pkg_32)
        model.type = 3
        model.canDelete = false
        model.isRemotApk = true
        model.icon = context?.let { ContextCompat.getDrawable(it, com.torvenix.chongya.sandbox.R.drawable.ic_gg_32_48dp) }
        model.name = "Game_32"
        return model
    }

    /**
     * isRemotApk false sends this tile to the 64-bit branch, which launches through
     * InnerAppManager.
     */
    private fun getAddLocalGG64(): PackageAppData {
        val model = PackageAppData(gg_pkg)
        model.type = 3
        model.canDelete = false
        model.isRemotApk = false
        model.icon = context?.let { ContextCompat.getDrawable(it, com.torvenix.chongya.sandbox.R.drawable.ic_gg_64_48dp) }
        model.name = "Game_64"
        return model
    }

    /**
     * 下载32位组件
     */
    internal fun gg32Download(appData: PackageAppData, context: Context) {
        // The download URL comes from KeyValueStore under "app_gg_32"; when it is empty, only a
        // toast is shown.
        val downloadUrl = KeyValueStore.decodeString("app_gg_32")
        if (!TextUtils.isEmpty(downloadUrl)) {
            val entity = AppPackageEntity()
            entity.appId = 2000000001
            entity.packageName = gg_pkg_32
            entity.downloadUrl = downloadUrl
            entity.size = 10000L
            entity.versionCode = "17647"
            entity.version = "666.3"
            val bean = DownloadBean()
            bean.listInfo = entity
            bean.appName = "Game_32"
            bean.icon = ""
            bean.categoryId = 0
            bean.startMode = 1
            bean.secondPlay = 1
            // The download record is started in state 3 with auto-resume. The tile's appId is set
            // to the same id, so updateProgress can find the tile by appId and show progress on
            // it.
            val info = DownloadLauncher.initAppInfoCommon(bean)
            info.appStatus = 3
            info.state = 3
            info.isAutoResume = true
            appData.appId = 2000000001L
            DownloadLauncher.startDownload(context, info, null)
        } else {
            ToastUtils.show("data download error 32")
        }
    }

    private fun rcmList() {
        mSandboxHomeVM?.getRcmList()
    }

    /**
     * The detail screen class is resolved by name at run time. If it is not on the classpath, the
     * exception is printed and nothing opens.
     */
    private fun rcmItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val data = rcmAdapter.getItem(position)
        try {
            val clazz = Class.forName("com.torvenix.chongya.mvp.ui.activity.appdetails.AppDetailsActivity")
            val intent = Intent(context, clazz)
            intent.putExtra("appId", data.id.toString())
            context?.startActivity(intent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun initRcm() {
        baseBinding?.rcmRecycler?.apply {
            horizontal()
            adapter = rcmAdapter
        }
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        mSandboxHomeVM?.rcmLiveData?.observe(viewLifecycleOwner){
            rcmAdapter.setList(it)
        }

        rcmAdapter.setOnItemClickListener { adapter, view, position ->
            rcmItemClick(adapter, view, position)
        }

        baseBinding?.rcmMore?.clickNoRepeat{
            val bundle = Bundle()
            bundle.putString("title", mSandboxHomeVM?.rcmTitle)
            // Falls back to a dataId of 0 when the view model is not yet available.
            bundle.putInt("dataId", mSandboxHomeVM?.rcmDataId ?: 0)
            try {
                val clazz = Class.forName("com.torvenix.chongya.mvp.ui.activity.GameMoreActivity")
                val intent = Intent(context, clazz)
                intent.putExtras(bundle)
                context?.startActivity(intent)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }

        rcmList()
    }

    /**
     * Combines host games, then ModAloneUtils games. The combined list is mirrored unsorted into
     * MODInstalledAppUtils.mLists and then sorted by installTime, newest first. getCacheUpdate
     * marks download states on those items. The grid then gets the add tile, the 64-bit tile, the
     * 32-bit tile, the banner if any, then the games. Example: host [A at 5] and remote [B at 9]
     * give add, 64, 32, B, A. Does nothing while detached.
     */
    private fun refreshAdapterData() {
        context?.apply {
            val list = ArrayList<PackageAppData>()
            list.addAll(mModDataSelf)
            list.addAll(mModDataRemote)
            MODInstalledAppUtils.mLists.clear()
            MODInstalledAppUtils.mLists.addAll(list)
            val newList = list.sortedByDescending { it.installTime }
            getCacheUpdate(newList)


            //新建集合，避免数据错乱
            val tempList: MutableList<PackageAppData> = ArrayList()
            tempList.add(getAddLocalAppItem())
            tempList.add(getAddLocalGG64())
            tempList.add(getAddLocalGG32())
            mOverseasAdvBean?.let {
                tempList.add(getBannerItem(it))
            }

            tempList.addAll(newList)
            mModAdapter?.setList(tempList)

            // Posts ModAloneHomeEvent whenever ModAloneUtils reports first-load data, so listeners
            // hear of it after every rebuild.
            if (ModAloneUtils.getInstance().isFirstAloneData()){
                EventBus.getDefault().post(ModAloneHomeEvent())
            }
        }
    }

    /**
     * 所有操作事件
     */
    private fun onItemClick(
        adapter: MODAppAdapter,
        position: Int
    ) {
        val model = adapter.getItem(position)
        when (model.type) {
            0 -> {//添加的应用
                if (isDel) {//编辑模式
                    // Toggles the tile in or out of prepareDel and redraws only that tile.
                    if (mModAdapter?.prepareDel?.contains(model) == true) {
                        mModAdapter?.prepareDel?.remove(model)
                    } else {
                        mModAdapter?.prepareDel?.add(model)
                    }
                    mModAdapter?.notifyItemChanged(position)
                } else {
                    onStartAppClick(model)
                }
            }

            1 -> { // 添加应用事件
                if (!isDel) {
                    gotoAddLocalAppPage(false)
                }
            }

            2 -> {//海外版沙盒广告
                if (!isDel) {
                    baseContext?.let {
                        PageJumpUtils.jumpToPage(it, mOverseasAdvBean?.jumpUrl, null)
                    }
                }
            }

            3 -> {
                // If the 32-bit package is already among ModAloneUtils' installed packages, it is
                // started directly. Otherwise the storage permission check runs first, and
                // OnItemClickPermissionCheck receives the tile.
                if (model.isRemotApk) {//32位处理
                    if (ModAloneUtils.getInstance().appInstallApk.contains(gg_pkg_32)) {
                        context?.apply {
                            ModAloneUtils.getInstance()
                                .start64ShaheDefaultActivity(
                                    this,
                                    "",
                                    gg_pkg_32,
                                    false,
                                    true,
                                    true,
                                    true
                                )
                        }
                    } else {
                        context?.let { ctx ->
                            StoragePermission.getDenied(ctx, OnItemClickPermissionCheck(ctx, this, model))
                        }
                    }
                } else {//64位处理
                    // The 64-bit package is launched if the inner app manager has it; otherwise
                    // the download path runs after the storage permission check.
                    if (InnerAppManager.isInnerAppInstalled(gg_pkg)) {
                        AppLauncher.launchApp(gg_pkg)
                    } else {
                        context?.let { ctx ->
                            StoragePermission.getDenied(ctx, OnItemClickGgDownload(model, ctx))
                        }
                    }
                }
            }
        }
    }

    private fun updateDialogConfirm(
        pkg: String,
        model: PackageAppData,
        context: Context
    ) {
        // Whatever the update dialog answers, this opens the start page for the game.
        gotoModStartActivity(model, context)
    }

    private fun dialogHintConfirm(model: PackageAppData, pos: Int, context: Context) {
        //拿到点击item删除卸载
        removeItem(model)
    }

    internal fun gameClickDownApp(model: PackageAppData) {
        // Finds the game's download record by appId. With no record, the start page opens instead.
        val gameInfo = GameDownloadCache.getAppInfoById(model.appId)
        val ctx = context ?: return
        if (gameInfo != null) {
            // The whole action runs inside ipIntercept's callback, so the shown code never starts
            // a download or install when ipIntercept does not invoke the callback.
            ApkDownLoadUtils.ipIntercept(ctx, gameInfo) {
                // Any state other than -1 and 2 resumes the download in state 3 with auto-resume.
                // modListId 1 makes getCacheUpdate keep tracking it. States -1 and 2 go to
                // startInstall instead. Example: a record in state 3 is resumed, one in state 2 is
                // installed.
                if (gameInfo.state != -1 && gameInfo.state != 2) {
                    gameInfo.state = 3
                    gameInfo.isAutoResume = true
                    gameInfo.modListId = 1 //沙盒进来的
                    gameInfo.timeSeconds = 1L
                    GameDownloadCache.pushAppInfo(gameInfo)
                    DownloadLauncher.startDownload(ctx, gameInfo, null)
                } else {
                    DownloadLauncher.startInstall(gameInfo)
                }
            }
        } else {
            gotoModStartActivity(model, ctx)
        }
    }

    /**
     * 图片点击开启
     */
    private fun onStartAppClick(model: PackageAppData) {
        // A game already queued for deletion in a batch cannot be launched.
        if (model.delLoaing) {
            ToastUtils.show("Game is being deleted.")
            return
        }

        // updateType comes from getCacheUpdate and updateProgress. COMMON_ONE (download state 7)
        // asks about an update. COMMON_TWO and COMMON_THREE (states 2, 3, 4 or in progress)
        // continue the download. Anything else launches the game.
        if (model.updateType == AppConstants.COMMON_ONE) {
            val packageName = model.packageName
            updateDialogShow(packageName, model)
        } else if (model.updateType == AppConstants.COMMON_TWO ||
            model.updateType == AppConstants.COMMON_THREE
        ) {
            gameClickDownApp(model)
        } else {
            context?.let {
                gotoModStartActivity(model, it)
            }
        }
    }

    private fun updateDialogShow(pkg: String, model: PackageAppData) {
        // A stored "mod_upload_" flag for the package skips the dialog and launches the current
        // version.
        if (ignoreModUpdate(pkg)) {
            context?.let {
                gotoModStartActivity(model, it)
            }
            return
        }
        context?.let { ctx ->
            //弹窗是否更新
            val updateDialog =
                BmCommonTwoButtonDialog.createNewDialog(ctx, 1, false)
            updateDialog
                .setContent("New update availiable, begin update?")
                .setTitleText("Game Update Reminder")
                .show()
            // The listener is attached after show(), and UpdateDialogShowCallback receives the
            // package, the tile and the context.
            updateDialog.setOnClickListener(UpdateDialogShowCallback(pkg, this, model, ctx))
        }

    }

    /**
     * 打开mod隔离详情界面 // 启动应用
     */
    internal fun gotoModStartActivity(model: PackageAppData, context: Context) {
        // isRemotApk tells the start page which of the two sandboxes holds the game.
        ModStartActivity.start(
            context,
            model.appId,
            model.packageName,
            model.isRemotApk
        )
    }

    override fun addAppVirtualBox(appData: PackageAppData?, aloneMod: Boolean) {
        // Counts results of a batch add. With addTotal 3, the first two results keep the dialog
        // and the third dismisses it and resets both counters. With addTotal 0, as in a single
        // install, every result dismisses it.
        ++addIndex
        if (addIndex == addTotal || addTotal == 0) {
            LoadingDialogUtils.onDismiss()
            addIndex = 0
            addTotal = 0
        }
        if (appData == null) {//安装失败
            // A null result carries no package name, so every pending install is forgotten instead
            // of just one.
            mInstallAppIng.clear()
            ToastUtils.show("Add Failed")
            val message = Message()
            message.what = -6001
            EventBus.getDefault().post(message)
        } else if (!appData.installSuccess) {//安装失败
            mInstallAppIng.remove(appData.packageName)
            val message = Message()
            message.what = -6001
            EventBus.getDefault().post(message)
            ToastUtils.show(appData.errMsg)
        } else {
            val appDataTemp: PackageAppData
            // isUpdate stays true when the package was already listed. appStateNotify receives it
            // as modUpload, which picks timeSeconds 7 for an update and 6 for a new add.
            var isUpdate = true
            // aloneMod results update or prepend into the ModAloneUtils list; host results go into
            // mModDataSelf.
            if (aloneMod) {
                val existing = mModDataRemote.firstOrNull {
                    it.packageName == appData.packageName
                }
                if (existing != null) {
                    existing.progress = 0
                    existing.updateType = AppConstants.COMMON_ZERO
                    if (existing.isReplace) {
                        ToastUtils.show("${existing.name} Replace completed")
                    } else {
                        ToastUtils.show("${existing.name} Update completed")
                    }
                    appDataTemp = existing
                } else {
                    // New games are put at index 0; the grid order still comes from the
                    // installTime set below.
                    mModDataRemote.add(0, appData)
                    appDataTemp = appData
                    isUpdate = false
                }
            } else {
                // Before a host install is recorded, any copy of the same package held by
                // ModAloneUtils is removed, so the package appears only once in the grid.
                val remoteApp = ModAloneUtils.getInstance().modInstallApkData(appData.packageName)
                if (remoteApp != null) {
                    removeItem(remoteApp)
                }
                val existing = mModDataSelf.firstOrNull {
                    it.packageName == appData.packageName
                }
                if (existing != null) {
                    existing.progress = 0
                    existing.updateType = AppConstants.COMMON_ZERO
                    if (existing.isReplace) {
                        ToastUtils.show("${existing.name} Replace completed")
                    } else {
                        ToastUtils.show("${existing.name} Update completed")
                    }
                    appDataTemp = existing
                } else {
                    mModDataSelf.add(0, appData)
                    appDataTemp = appData
                    isUpdate = false
                }
            }

            // Stamping installTime puts the game first after refreshAdapterData sorts newest
            // first.
            val currentTimeMillis = System.currentTimeMillis()
            appDataTemp.installTime = currentTimeMillis
            appDataTemp.openGameTime = currentTimeMillis
            appStateNotify(appDataTemp.packageName, appDataTemp, isUpdate)
            if(!(appDataTemp.packageName == gg_pkg||appDataTemp.packageName ==gg_pkg_32)){
                refreshAdapterData()
            }

            // The APK copied by aloneModInstall or BlackRefreshReceiver is opened as soon as it is
            // added. The field is cleared at once, while the coroutine still holds appData.
            if (assetsInstallPackageName !=null&&appData.packageName == assetsInstallPackageName) {
                lifecycleScope.launch(Dispatchers.Main) {
                    context?.apply {
                        ModAloneUtils.getInstance()
                            .start64ShaheDefaultActivity(
                                this,
                                "",
                                appData.packageName,
                                false,
                                true,
                                true,
                                true
                            )
                        gotoModStartActivity(appData,this)
                    }
                }
                assetsInstallPackageName = null
            }

            // false means the shortcut is rebuilt only if one already exists.
            createDesktopShortcutOnIo(false)
        }

        Log.i(AppConstants.TAG, "addAppVirtualBox addIndex=$addIndex, addTotal=$addTotal")
    }

    /**
     * Registers the handler that AloneInstallRegistry calls with an APK path. An empty path or a
     * failed copy reports 0 with no data. Otherwise the file is copied to the Download folder as
     * obb.apk, so every install overwrites the same file. Its package name is remembered for
     * addAppVirtualBox. The callback is wrapped in AloneModInstallCallback and passed to
     * addModApp.
     */
    fun aloneModInstall() {
        AloneInstallRegistry.getSingleton().regAloneInstall { filePath, callback ->
            if (TextUtils.isEmpty(filePath)) {
                callback.onInstallResult(0,null)
                return@regAloneInstall
            }
            val filename = Environment.getExternalStorageDirectory().absolutePath + "/Download/obb.apk"
            val copyFile =
                FileUtils.copyFile(
                    filePath,
                    filename
                )
            if (copyFile) {
                Log.w("lxy_install", "开始安装")
                val queryAppInfoByName =
                    InstalledAppUtils.queryAppInfoByName(context, filename)
                // When the copied file cannot be read as an app, assetsInstallPackageName keeps
                // its earlier value.
                queryAppInfoByName?.let {

                    assetsInstallPackageName = queryAppInfoByName.packageName
                }
                Log.w("lxy_install", "开始安装 ${assetsInstallPackageName}")
                ModAloneUtils.getInstance().addModApp("", filename, false, AloneModInstallCallback(callback))
            } else {
                callback.onInstallResult(0,null)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun installAddModEvent(mod: InstallAddSandboxEvent) {
        Log.w("lxy", "mod --- 直接添加")
        if (TextUtils.isEmpty(mod.pkg)) {
            return
        }

        // Removes the package from the checker's installer set before deciding how to add it.
        AppInstallChecker.installerApk.remove(mod.pkg)
        val ctx = context ?: return
        try {
            // Reads the app installed on the device. An unknown package throws, which lands in the
            // catch and shows "Add Failed".
            val info = ctx.packageManager.getApplicationInfo(mod.pkg, 0)
            val nativeLibraryDir = info.nativeLibraryDir
            Log.w("lxy", "mod --- 直接添加: $nativeLibraryDir")
            if (TextUtils.isEmpty(nativeLibraryDir))
                return

            // A native library directory containing "arm64" sends the package to the host sandbox
            // by package name. Any other non-empty directory goes to ModAloneUtils with
            // InstallAddModCallback and a shared flag. An empty directory returns silently.
            if (nativeLibraryDir.contains("arm64")) {
                mSandboxHomeVM?.install(mod.pkg)
                viewLifecycleOwner.lifecycleScope.launch {
                    installAddModDelayJob(mod)
                }
            } else {
                val installed = Ref.BooleanRef()
                ModAloneUtils.getInstance().addApp(mod.pkg, "", ctx, InstallAddModCallback(installed, mod, this, ctx))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("Add Failed")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun modUpdateEvent(mod: UpdateModEvent) {
        Log.w("lxy_update", "mod --- 更新")
        // Rebuilds from the lists as they stand; no data is fetched.
        refreshAdapterData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun modObbInstallEvent(modIns: ModInstallObbEvent) {
        activity?.apply {
            ToastUtils.show(this.getString(com.torvenix.chongya.basecommons.R.string.install_success))
        }
        // After the OBB install, the host list is fetched again in full and arrives through
        // appsLiveData.
        getInstalledApps()
    }


    /**
     * 自定义沙盒卸载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sandboxUnInstallEvent(event: UnSandboxEvent) {
        if (mModDataRemote.size != 0) {
            mModDataRemote.clear()
            refreshAdapterData()
            lifecycleScope.launch(Dispatchers.IO) {
                sandboxUnInstallLogJob()
            }
        }
        context?.apply {
            checkSandboxVersion(this,false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun appStartOpenTimeEvent(appData: PackageAppData) {
        // The grid is rebuilt even when the event has no package name; only the IO work is skipped
        // then.
        refreshAdapterData()
        if(TextUtils.isEmpty(appData.packageName)){
            Log.w("lxy", "12345678999999999999")
            return
        }
        lifecycleScope.launch(Dispatchers.IO, block = AppStartOpenTimeEventAction(appData))

    }

    /**
     * 应用移除后删除应用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeAppEvent(event: PackageAppHolder?) {
        // Ignores events that are null or carry no app data.
        val p = event?.pkgAppData ?: return
        removeItem(p)
    }

    /**
     * ModAloneUtils games are deleted through its app when that app is installed; otherwise they
     * are dropped from the local list at once. Host games go to unInstall, whose result comes back
     * as delAppLiveData and reaches delAppVirtualBox. In both cases the second-play key and the
     * download caches for the package are then cleared.
     */
    internal fun removeItem(p: PackageAppData) {
        val packageName = p.packageName
        if (p.isRemotApk) {
            if (ModAloneUtils.getInstance().checkAppInstalled(context)) {
                ModAloneUtils.getInstance().delApp(packageName, context)
            } else {

                mModDataRemote.removeAll { it.packageName == packageName }
                refreshAdapterData()
            }
        } else {
            mSandboxHomeVM?.unInstall(packageName)
        }

        if (!TextUtils.isEmpty(packageName)) {
            val appId = MODInstalledAppUtils.getAppId(context, packageName)
            if (appId != null) {
                KeyValueStore.removeKey("${appId}_second_play")
            }

            // 当删除沙盒中的游戏后   删除所有数据
            delAppCacheData(packageName)

            if (TextUtils.equals(
                    "com.google.android.gms",
                    packageName
                )
            ) {
                ToastUtils.show("Uninstalled")
            }
        }
    }

    /**
     * 清除游戏的记录和缓存
     */
    internal fun clearData(pkg: String) {
        // Does the same cleanup as the end of removeItem without uninstalling anything; an empty
        // package name does nothing.
        if (!TextUtils.isEmpty(pkg)) {
            val appId = MODInstalledAppUtils.getAppId(context, pkg)
            if (appId != null) {
                KeyValueStore.removeKey("${appId}_second_play")
            }
            delAppCacheData(pkg)
            if (TextUtils.equals("com.google.android.gms", pkg)) {
                ToastUtils.show("Uninstalled")
            }
        }
    }

    /**
     * 删除沙盒游戏以后 清除游戏所有缓存
     * @param packageName 清除游戏的包名
     */
    private fun delAppCacheData(packageName: String) {

        // 清除沙盒下载里面的数据
        val cache = GameDownloadCache.getCache() as ConcurrentHashMap<Long, GameDownloadInfo>?
        val mLists = cache?.values?.let { ArrayList(it) }

        for (i in 0 until (mLists?.size ?: 0)) {// 判断如果包名一致 就删除缓存的游戏数据
            // A null record is replaced by an empty one, which then fails the package-name check
            // and is skipped.
            val appInfo: GameDownloadInfo = mLists?.get(i) ?: GameDownloadInfo()
            if (!CollectionUtils.isEmpty(appInfo) && !TextUtils.isEmpty(appInfo.appPackageName) && !TextUtils.isEmpty(
                    packageName
                ) && appInfo.appPackageName == packageName
            ) {
                GameDownloadCache.deleteDownloadInfo(appInfo)
                appInfo.state = -1
                GameDownloadCache.deleteDownloadInfo(appInfo)
            }
        }
        //删除 ACache文件
        val file = File(GameDownloadCache.appIdCachePath)
        if (file.exists() && !TextUtils.isEmpty(packageName)) {
            // The file under appIdCachePath maps package names to appIds; an absent entry posts
            // nothing.
            val appId = DataCache.get(file).getAsString(packageName)
            if (!TextUtils.isEmpty(appId)) {
                Log.i(
                    "lxy", "mod卸载:" + appId
                )
                EventBus.getDefault().post(
                    ModApkUninstallReportEvent(
                        appId ?: "0",
                        packageName
                    )
                )
            }
        }

    }

    /**
     * Removes every entry with the package from the chosen list. The last match is kept for the
     * steps below. The iterator allows removal during the loop.
     */
    override fun delAppVirtualBox(packageName: String, aloneMod: Boolean) {
        var appName = ""
        var modPrepareDelData: PackageAppData? = null
        if (aloneMod) {
            val iterator = mModDataRemote.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.packageName == packageName) {
                    appName = next.name
                    iterator.remove()
                    modPrepareDelData = next
                }
            }
        } else {
            val iterator = mModDataSelf.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.packageName == packageName) {
                    appName = next.name
                    iterator.remove()
                    modPrepareDelData = next
                }
            }
        }

        val hasDelData = mModAdapter?.prepareDel?.isNotEmpty() == true

        // Outside a batch, the game is removed from the mirror and the adapter in place instead of
        // rebuilding the grid, and the remaining type 0 tiles are posted in PackageAppDataEvent.
        // If nothing matched, the grid is rebuilt from the lists instead.
        if (!hasDelData) {
            if (modPrepareDelData != null) {
                MODInstalledAppUtils.mLists.remove(modPrepareDelData)
                mModAdapter?.remove(modPrepareDelData)
                val appDataList = mModAdapter?.data?.filter {
                    it.type == 0
                }
                EventBus.getDefault().post(PackageAppDataEvent(appDataList as MutableList<PackageAppData>))
            } else {
                refreshAdapterData()
            }
            ToastUtils.show("$appName" + "Game Uninstalled")
        } else {
            // In a batch, each removal counts once. Example: 3 selected, and the third callback
            // makes delCount 3, equal to the selection, so the selection is cleared, the grid
            // rebuilt and the counter reset.
            delCount++
            val delComplete = delCount == mModAdapter?.prepareDel?.size
            if (delComplete) {
                mModAdapter?.prepareDel?.clear()
                refreshAdapterData()
                delCount = 0
                ToastUtils.show("Group uninstallation successful")
            }
        }

        lifecycleScope.launch(Dispatchers.IO, block = DelAppVirtualBoxAction(packageName))
    }

    /**
     * Adds the whole list to delCount at once and uses >= so a mix of list and single results
     * still completes. Example: with 5 selected, a list of 3 waits and a later list of 2
     * completes. With no selection the target is 0, so the batch completes at once.
     */
    override fun delListAppVirtualBox(packageNames: List<String>, aloneMod: Boolean) {
        if (aloneMod) {
            mModDataRemote.removeAll(DelListRemoteAppFilter(packageNames))
        } else {
            mModDataSelf.removeAll(DelListSelfAppFilter(packageNames))
        }
        delCount += packageNames.size
        if (delCount >= (mModAdapter?.prepareDel?.size ?: 0)) {
            mModAdapter?.prepareDel?.clear()
            refreshAdapterData()
            delCount = 0
            ToastUtils.show("Group uninstallation successful")
        }

        lifecycleScope.launch(Dispatchers.IO, block = DelListAppVirtualBoxAction(packageNames, this))
    }

    override fun loadVirtualBoxFinish(
        appInfos: List<PackageAppData>,
        aloneMod: Boolean
    ) {
        // Replaces one list wholesale, stops the refresh spinner and rebuilds the grid.
        if (aloneMod) {
            mModDataRemote.clear()
            mModDataRemote.addAll(appInfos)
        } else {
            mModDataSelf.clear()
            mModDataSelf.addAll(appInfos)
        }
        baseBinding?.modRefreshLayout?.finishRefresh()
        refreshAdapterData()

        if (aloneMod) {
            // For ModAloneUtils data, all tiles are redrawn again after one second on the
            // fragment's scope.
            lifecycleScope.launch {
                delay(1000)
                mModAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 全量刷真实的数据
     */
    private fun getInstalledApps() {
        // The result arrives through appsLiveData, which virtualBoxVm observes.
        mSandboxHomeVM?.getInstalledApps()
    }

    /**
     * 虚拟框加载及 一系列的监听
     */
    private fun virtualBoxVm() {
        context?.let {
            ModAloneUtils.getInstance().setMainContext(it)
            ModAloneUtils.getInstance().judge(it)
        }

        ModAloneUtils.getInstance().setSandboxHomeView(this)

        // An empty table is refilled from its copy on storage before the apps are matched to it
        SandboxAppDbUtils.getSaveSDSandbox()
        getInstalledApps()
        mSandboxHomeVM?.appsLiveData?.observe(viewLifecycleOwner) { apps ->
            val entityList = SandboxAppDbUtils.getSandboxList()
            // Each app with a stored record is replaced by that record, with isRemotApk false and
            // the live icon. Example: apps [P, Q] with stored [Q] become [P, stored Q with Q's
            // icon]. If either side is empty, the apps are used as they are.
            if (entityList.isNotEmpty() && apps.isNotEmpty()) {
                val newApps = ArrayList<PackageAppData>()
                apps.forEach { data ->
                    val filterE = entityList.firstOrNull {
                        data.packageName == it.packageName
                    }
                    if (filterE != null) {
                        val sandboxE = SandboxAppDbUtils.getEntity(filterE)
                        sandboxE.isRemotApk = false
                        sandboxE.icon = data.icon
                        newApps.add(sandboxE)
                    } else {
                        newApps.add(data)
                    }
                }
                loadVirtualBoxFinish(newApps, false)
            } else {
                loadVirtualBoxFinish(apps, false)
            }
            context?.apply {
                // Without the ModAloneUtils app installed, the ModAloneUtils list is emptied each
                // time host data arrives.
                if (!ModAloneUtils.getInstance().checkAppInstalled(this)) {
                    loadVirtualBoxFinish(mutableListOf<PackageAppData>(), true)
                }
            }
        }

        mSandboxHomeVM?.addAppLiveData?.observeForever(addAppObserver)

        // Each host uninstall result goes through delAppVirtualBox; results without a package name
        // are ignored.
        mSandboxHomeVM?.delAppLiveData?.observe(viewLifecycleOwner) { ret ->
            Log.w("lxy", "删除2 ========== $${ret?.packageName}")
            if (ret?.packageName != null) {
                delAppVirtualBox(ret.packageName!!, false)
            }
        }

        // A null result only logs; no list or counter changes.
        mSandboxHomeVM?.delListAppLiveData?.observe(viewLifecycleOwner) {
            if (it != null) {
                Log.w("lxy", "delListAppLiveData1")
                delListAppVirtualBox(it, false)
            } else {
                Log.w("lxy", "delListAppLiveData2")
            }
        }
        //沙盒海外版广告
        mSandboxHomeVM?.overseasAdvList?.observe(viewLifecycleOwner) {
            if (it != null && it.size > 0) {
                mOverseasAdvBean = it.get(0)
                refreshAdapterData()
            }
        }
    }


    /**
     * Fetches the ModAloneUtils list only when it has not loaded its first data yet and lazyInit
     * has already run.
     */
    fun aloneFirst() {
        Log.w("lxy_alone", "123")
        if (ModAloneUtils.getInstance().isFirstAloneData()) {
            return
        }
        if (!loadFirstAlone) {
            return
        }

        Log.w("lxy_alone", "123获取数据")

        ModAloneUtils.getInstance().getInstallApps(false)
    }


    /**
     * Installs or removes the Google apps on both sides: through GmsInstaller and through
     * ModAloneUtils.
     */
    fun installGms(install: Boolean) {
        if (install) {
            Log.w("lxy", "走这里")
            GmsInstaller.installGApps(0)
            ModAloneUtils.getInstance().installGms()
        } else {
            Log.w("lxy", "走这里1")
            GmsInstaller.uninstallGApps(0)
            ModAloneUtils.getInstance().unInstallGms()
        }
    }

    /** Builds the shortcut on an IO thread from the lists as they stand now on the main thread. */
    private fun createDesktopShortcutOnIo(hasToast: Boolean) {
        // Copies are taken because the IO coroutine reads them while the main thread may replace
        // the adapter's list.
        val apps = mModAdapter?.data?.toList()
        val rcmApps = rcmAdapter.data.toList()
        lifecycleScope.launch(Dispatchers.IO) {
            createDesktopShortcut(hasToast, apps, rcmApps)
        }
    }

    /**
     * 创建桌面快捷方式
     *
     * @param hasToast
     * @param apps the grid's games, read on the main thread
     * @param rcmApps the recommended games, read on the main thread
     */
    private fun createDesktopShortcut(hasToast: Boolean, apps: List<PackageAppData>?, rcmApps: List<AppInfoEntity>) {
        // Runs on IO and returns when detached. For an automatic rebuild it continues only if the
        // shortcut id "bm_" plus the process name already exists.
        val ctx = context ?: return
        //1、当不需要toast提示时（即不是主动点击创建桌面快捷方式），则直接查询该包名下的快捷方式是否被创建，未创建，则不执行创建快捷方式的流程；
        // 已经创建，则执行创建快捷方式的流程，顶掉之前快捷方式的数据。
        if (!hasToast) {
            val name = ChannelUtils.getAppProcessName(ctx)
            val result: Boolean = ShortcutUtils.isShortcutExistQ(ctx, "bm_$name")
            if (!result) {
                return
            }
        }

        //选择的工作都放在这里，这样下面的逻辑就不用改变了，在这里循环一遍数据，找前4个有图标的app，设置参数。

        //2、根据数据拿到图标bitmap，开启线程处理，这样执行速度快
        val iconBitmapList: MutableList<Bitmap> =
            ArrayList()
        val urls: MutableList<String> =
            ArrayList()
        // Takes icons from up to four game tiles (type 0). Later tiles are skipped, not the loop.
        // A remote icon is fetched on its own thread while this thread waits on a latch, so icons
        // are fetched one at a time and the list is not written by two threads at once.
        apps?.let {
            for (model in it) {
                if (model.type == 0) {
                    if ((model != null && (model.icon != null || model.iconHttp != null))) {
                        if (iconBitmapList.size == 4) continue
                        val countDownLatch = CountDownLatch(1)
                        if (model.iconHttp != null) {
                            Thread {
                                createDesktopShortcutFromUrl(
                                    model,
                                    iconBitmapList,
                                    countDownLatch
                                )
                            }.start()
                            try {
                                countDownLatch.await()
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        } else {
                            val iconBitmap = BitmapUtils.drawableToBitmap(model.icon)
                            iconBitmapList.add(iconBitmap)
                        }
                    }
                }
            }
        }

        //将遮盖层添加进去
        val resolveIcon = BitmapFactory.decodeResource(
            resources,
            com.torvenix.chongya.basecommons.R.drawable.ic_occupy
        )
        // Pads the grid to four with the placeholder icon: 1 icon gets 3, 2 get 2, 3 get 1, and 4
        // are left as they are. With none, up to four recommended icon URLs are collected instead,
        // so only one of the two arrays is non-empty.
        when (iconBitmapList.size) {
            0 -> {
                rcmApps.forEach {
                    // return@forEach only skips the current element, so once four URLs are held
                    // the rest are passed over without being added.
                    if (urls.size == 4) {
                        return@forEach
                    }
                    it.icon?.let { it1 -> urls.add(it1) }
                }
            }
            1 -> {
                iconBitmapList.add(resolveIcon)
                iconBitmapList.add(resolveIcon)
                iconBitmapList.add(resolveIcon)
            }
            2 -> {
                iconBitmapList.add(resolveIcon)
                iconBitmapList.add(resolveIcon)
            }
            3 -> {
                iconBitmapList.add(resolveIcon)
            }
        }

        //4、已创建桌面快捷方式的情况下，调用bitmap合成功能的方法，最终会执行创建快捷方式的流程。

        // 加载九宫格bitmpa信息
        ModDesktopShortcut.loadDingBitmap(
            ctx,
            iconBitmapList.toTypedArray(),
            urls.toTypedArray()
        )
    }

    /**
     * 开启线程处理拿到带url图片的bitmap，
     *
     * @param model
     * @param iconBitmapList
     * @param countDownLatch
     */
    private fun createDesktopShortcutFromUrl(
        model: PackageAppData,
        iconBitmapList: MutableList<Bitmap>,
        countDownLatch: CountDownLatch
    ) {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(model.iconHttp)
            connection =
                url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            // A stream that does not decode gives null, which fails the non-null Bitmap
            // assignment; the catch takes it and no icon is added.
            val iconBitmap: Bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
            iconBitmapList.add(iconBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
            // 失败时也要放行等待的线程
            countDownLatch.countDown()
        }
    }


    /**
     * The request carries the base version name, the version code reported by the ModAloneUtils
     * app, the 32-bit type and the public parameters; showUpdateDialog decides whether a dialog
     * may follow.
     */
    private fun checkSandboxVersion(context: Context, showUpdateDialog: Boolean) {
        val params = CommonParams.getPublicParamsString(context)
        val localAppVersionCode =
            ModAloneUtils.getInstance().getRemoteAppVersionCode(context)
        mSandboxHomeVM?.checkSandboxVersion(
            showUpdateDialog,
            AppConstants.GAME_KILLER_BASE_VERSION_NAME,
            localAppVersionCode,
            AppConstants.GAME_KILLER_SANDBOX_TYPE_32_BIT,
            params
        )
    }

    /**
     * 批量添加应用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddApplist(lists: ArrayList<InstalledApp>?) {
        // Sets the batch counters and shows a cancellable loading dialog before starting any
        // install.
        lists?.let { apps ->
            if (apps.size > 0) {
                addTotal = apps.size
                addIndex = 0
                context?.apply {
                    LoadingDialogUtils.exitDialog(this, "Adding...")
                    LoadingDialogUtils.setCancelable()
                }
                for (app in apps) {
                    // For the host sandbox, apps whose path is under data/app are installed by
                    // package name and others by file path. For ModAloneUtils, a path outside
                    // data/app replaces the package name, so "/sdcard/x.apk" is passed as both.
                    if (app.addHostProject) {
                        if (app.path.contains("data/app")){
                            mSandboxHomeVM?.install(app.packageName)
                        }else{
                            mSandboxHomeVM?.install(app.path)
                        }
                    } else {
                        if (!app.path.contains("data/app")){
                            app.packageName = app.path
                        }
                        ModAloneUtils.getInstance().addModApp(app.packageName, app.path, false ,null)
                    }
                }
            }
        }
    }

    /**
     * 循环判断更新
     */
    fun getCacheUpdate(datas: List<PackageAppData>) {
        // Only auto-resuming records with modListId 1, 2 or 3 are used. With none, the models keep
        // their previous updateType.
        val cache = GameDownloadCache
            .getCache()?.values
            ?.filter {
                it?.modListId == 1 || it?.modListId == 2 || it?.modListId == 3
            }
            ?.filter {
                it != null && it.isAutoResume
            }


        if (cache.isNullOrEmpty()) {
            return
        }
        // Maps the matching record's state onto the tile. 2 gives COMMON_TWO with progress, 3 and
        // 4 give COMMON_THREE, 5 gives COMMON_ZERO and 7 gives COMMON_ONE. Each also copies the
        // appId. Other states leave the tile unchanged.
        for (model in datas) {
            val appInfo = cache.firstOrNull { model.packageName == it?.appPackageName }
            appInfo?.let {
                if (!TextUtils.isEmpty(appInfo.appPackageName)) {
                    when (appInfo.state) {
                        2 -> {
                            model.updateType = AppConstants.COMMON_TWO
                            model.progress = appInfo.progress
                            model.appId = appInfo.appId
                        }

                        3, 4 -> {
                            model.updateType = AppConstants.COMMON_THREE
                            model.appId = appInfo.appId
                        }

                        5 -> {
                            model.updateType = AppConstants.COMMON_ZERO
                            model.appId = appInfo.appId
                        }

                        7 -> {
                            model.updateType = AppConstants.COMMON_ONE
                            model.appId = appInfo.appId
                        }

                        else -> {}
                    }
                }
            }
        }

    }

    /**
     * 下载完成后添加到沙盒
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAutoAddApp(message: Message) {
        // -3000 carries a finished GameDownloadInfo and -1006 a package-name String; obj must be
        // that type for these codes or the cast throws.
        when (message.what) {
            -3000 -> {
                val appinfo = message.obj as GameDownloadInfo
                Log.w("lxy", "appinfo.apppackagename == ${appinfo.appPackageName} , ${!mInstallAppIng.containsKey(appinfo.appPackageName)}")
                // Starts the install only once per package; a repeated -3000 for a package still
                // pending is just logged.
                if (appinfo.appPackageName != null && !mInstallAppIng.containsKey(appinfo.appPackageName)) {
                    mInstallAppIng.put(appinfo.appPackageName!!, appinfo.appId)
                    installPackage(appinfo)
                } else {
                    Log.w("SandboxHome", "appinfo.apppackagename == ${appinfo.appPackageName}")
                }
            }
            -1006 -> {
                val appinfo = message.obj as String
                if (!TextUtils.isEmpty(appinfo)) {
                    mInstallAppIng.remove(appinfo)
                }
            }
            else -> {}
        }
    }

    /**
     * 执行安装流程
     *
     * @param appinfo
     */
    private fun installPackage(appinfo: GameDownloadInfo) {
        try {
            // A record without a package name or saved path returns here without installing.
            val appPackageName = appinfo.appPackageName ?: return
            Log.w("lxy_home", "准备进行添加")
            val apkSavedPath = appinfo.apkSavedPath ?: return
            // installHostProject decides the target: true installs the APK into the host sandbox
            // by path, and false hands it to ModAloneUtils.addApp.
            if (!VirtualCore.getInstance().installHostProject(apkSavedPath)) {
                Log.w("lxy_home", "远程包进行添加$appPackageName,$apkSavedPath")
                ModAloneUtils.getInstance()
                    .addApp(appPackageName, apkSavedPath, context, false)
            } else {
                Log.w("lxy_home", "主包进行添加")
                mSandboxHomeVM?.install(apkSavedPath)
                Log.w("lxy_home", "主包进行添加执行完")
            }
        } catch (e : Exception) {
            e.printStackTrace()
            // On an exception the package is removed from the pending map, so a later -3000 for it
            // can start again.
            appinfo.appPackageName?.let { mInstallAppIng.remove(it) }
        }
    }



    private fun ignoreModUpdate(pkg: String): Boolean {
        // The flag is stored under "mod_upload_" plus the package name.
        val ignoreUpdate =
            KeyValueStore.decodeBoolean("mod_upload_" + pkg)
        return ignoreUpdate
    }

    /**
     * A nested class, so it holds no fragment reference. It reads apkPath from the Intent stored
     * in the "bm_main_intent" extra. It copies the APK to Download/obb.apk and adds it through
     * ModAloneUtils with no callback. It sets the companion assetsInstallPackageName, so a live
     * fragment opens the game when the install arrives.
     */
    class BlackRefreshReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            Log.w("lxy", "安装包RefreshReceiver")

            val bundleExtra = intent.getParcelableExtra<Intent>("bm_main_intent")

            val apkPath = bundleExtra?.getStringExtra("apkPath")

            if (apkPath != null) {
                val filename =
                    Environment.getExternalStorageDirectory().absolutePath + "/Download/obb.apk"

                val copyFile =
                    FileUtils.copyFile(
                        apkPath,
                        filename
                    )
                if (copyFile) {
                    val queryAppInfoByName =
                        InstalledAppUtils.queryAppInfoByName(context, filename)
                    queryAppInfoByName?.let {

                        assetsInstallPackageName = queryAppInfoByName.packageName
                    }
                    ModAloneUtils.getInstance().addModApp("", filename, false ,null)
                }
            }



            Log.w("lxy", "安装包RefreshReceiver:" + bundleExtra?.getStringExtra("apkPath"))
        }
    }

    /**
     * The forever observer and the receivers are released before the base teardown, since nothing
     * else removes them.
     */
    override fun onDestroyView() {
        LoadingDialogUtils.onDismiss()
        mSandboxHomeVM?.addAppLiveData?.removeObserver(addAppObserver)

        if (broadcastReceiver != null) {
            activity?.unregisterReceiver(broadcastReceiver)
        }

        if (startBroadCast != null) {
            activity?.unregisterReceiver(startBroadCast)
        }

        activity?.apply {
            if (modInstallReceiver != null) {
                unregisterReceiver(modInstallReceiver!!)
            }
        }

        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // EventBus subscriptions last until the fragment itself is destroyed, so events can still
        // reach these handlers after the view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun updateProgress(obj: Any?): Int {
        // Finds the tile by appId and updates it only for auto-resuming downloads. States 0, 1 and
        // 2 give COMMON_TWO, -1 and 7 give COMMON_ZERO, and anything else gives COMMON_THREE.
        // State 5 starts the install, but only while updateType is not already COMMON_ZERO, so
        // repeated state 5 reports install once. The return value is always 0.
        val gameInfo = obj as GameDownloadInfo?
        if (gameInfo != null) {
            val model = mModAdapter?.data?.firstOrNull { data ->
                data.appId == gameInfo.appId
            }

            if (model != null && gameInfo.isAutoResume) {
                when (gameInfo.state) {
                    2, 0, 1 -> {
                        model.updateType = AppConstants.COMMON_TWO
                    }

                    5 -> {
                        Log.w("lxy", "${model.packageName} ==== ${gameInfo.appPackageName}")
                        if (model.updateType != AppConstants.COMMON_ZERO) {
                            model.updateType = AppConstants.COMMON_ZERO
                            val packageName = model.packageName
                            mInstallAppIng.put(packageName, gameInfo.appId)
                            installPackage(gameInfo)
                        }
                    }

                    -1, 7 -> {
                        model.updateType = AppConstants.COMMON_ZERO
                    }

                    else -> {
                        model.updateType = AppConstants.COMMON_THREE
                    }
                }
                model.progress = gameInfo.progress
                // A partial change with the model as payload redraws only that tile.
                mModAdapter?.notifyItemChanged(mModAdapter?.getItemPosition(model) ?: 0, model)
            }
        }

        return 0
    }

    /**
     * Posts -6000 with the package and, when pending, its appId in arg1. It fills the tile's name,
     * icon, appId and flags from the download record; historyId is preferred when non-zero. Once a
     * record is found, it posts the icon (-1009) and deletes the downloaded APK. The record is
     * then deleted for the two fixed packages, or marked installed and announced with a sticky
     * AppInstallCompletedEvent for all others.
     */
    private fun appStateNotify(packageName: String,appData: PackageAppData,modUpload: Boolean) {
        val message = Message()
        message.what= -6000
        message.obj = packageName

        if(mInstallAppIng.containsKey(packageName)){
            // toInt keeps only the low 32 bits of the Long appId, so values outside the Int range
            // wrap.
            message.arg1 = mInstallAppIng.get(packageName)?.toInt()?:0
        }
        //通知ＦＲＡＧＭＥＮＴ改变状态
        EventBus.getDefault().post(message)
        var info: GameDownloadInfo? = null
        if (mInstallAppIng.containsKey(packageName)) {
            val appId = mInstallAppIng.get(packageName)
            Log.w("lxy_install", "appId = ${appId}")
            //清理
            mInstallAppIng.remove(packageName)
            info = appId?.let { GameDownloadCache.getAppInfoById(it) }
            info?.let { gameInfo ->
                appData.name = gameInfo.appName
                appData.iconHttp = gameInfo.icon
                if (gameInfo.historyId != 0L) {
                    appData.appId = gameInfo.historyId
                } else {
                    appData.appId = gameInfo.appId
                }
                appData.secondPlay = gameInfo.secondPlay
                appData.needGoogle = gameInfo.overseasGame
                appData.needNetwork = gameInfo.needNetwork
                appData.versionName = gameInfo.version
            }
        } else {
            //已经安装了的应用
            val installedAppId = MODInstalledAppUtils.getAppId(context, packageName)
            if (installedAppId != null) {
                info = GameDownloadCache.getAppInfoById(
                    DownloadUtils.getStringToLong(installedAppId, 0L)
                )
                info?.let { gameInfo ->
                    appData.name = gameInfo.appName
                    appData.iconHttp = gameInfo.icon
                    if (gameInfo.historyId == 0L) {
                        appData.appId = gameInfo.appId
                    } else {
                        appData.appId = gameInfo.historyId
                    }
                    appData.secondPlay = gameInfo.secondPlay
                    appData.needGoogle = gameInfo.overseasGame
                    appData.needNetwork = gameInfo.needNetwork
                    appData.versionName = gameInfo.version
                }
            }
        }

        // The IO work receives the record, which may be null, the tile and the package name.
        lifecycleScope.launch(Dispatchers.IO, block = AppStateNotifyAction(Ref.ObjectRef<GameDownloadInfo?>().apply { element = info }, appData, packageName))

        val downloadInfo = info ?: return
        val messageIcon = Message()
        messageIcon.obj = downloadInfo.icon
        messageIcon.what = -1009
        //通知首页图标
        EventBus.getDefault().post(messageIcon)
        // A record with no saved path becomes an empty path, which does not exist, so nothing is
        // deleted.
        val file = File(downloadInfo.apkSavedPath?:"")
        if (file.exists()) {
            file.delete()
        }
        if (packageName == gg_pkg || packageName == gg_pkg_32 ) {
            GameDownloadCache.deleteDownloadInfo(downloadInfo)
        } else {
            downloadInfo.appStatus =2
            downloadInfo.state = 5
            downloadInfo.installCompleteTime = "" + System.currentTimeMillis()
            downloadInfo.modListId = 0
            // Marks the record installed with modListId 0, which keeps it out of getCacheUpdate's
            // filter.
            downloadInfo.timeSeconds = if (modUpload) 7L else 6L
            GameDownloadCache.pushAppInfo(downloadInfo)
            GameDownloadCache.updateAppStatus(downloadInfo)
            Log.w("lxy_install", "添加成功-同步数据库")

            // 抛出这个 是为了去游戏状态改为已安装
            EventBus.getDefault().postSticky(
                AppInstallCompletedEvent(
                   downloadInfo
                )
            )
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Handles the file picked from the add tile's long-press. The copy and the install run on
        // a plain thread. Dialogs go through runOnUiThread and are shown only when the context is
        // an Activity.
        if (requestCode == 10010) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Thread {
                    val ctx = context ?: return@Thread
                    try {
                        // 显示加载窗口
                        if (ctx is Activity) {
                            ctx.runOnUiThread {
                                LoadingDialogUtils.exitDialog(ctx, "Adding...")
                                LoadingDialogUtils.setCancelable()
                            }
                        }

                        // 获取选择文件的Uri
                        val uri = intent.data

                        // 将Uri对应的文件内容复制到临时文件
                        val tempFile =
                            File(ctx.cacheDir, "temp.apk")
                        if (tempFile.exists()) {
                            tempFile.delete()
                        }
                        FileOutputStream(tempFile).use { outputStream ->
                            ctx.contentResolver.openInputStream(uri!!)!!.use { inputStream ->
                                val buffer = ByteArray(1024)
                                var bytesRead: Int
                                while ((inputStream.read(buffer).also { bytesRead = it }) > 0) {
                                    outputStream.write(buffer, 0, bytesRead)
                                }
                            }
                        }

                        // 安装选择的APK文件
                        val b = VirtualCore.getInstance()
                            .installHostProject(tempFile.absolutePath)
                        // When installHostProject accepts the file, the host sandbox installs it.
                        // The loading dialog then closes in addAppVirtualBox, which dismisses on
                        // every result while addTotal is 0. A rejected file closes it here with a
                        // "32 bit Add Failed" toast.
                        if (b) {
                            mSandboxHomeVM?.install(tempFile.absolutePath, false)
                        } else {
                            // 添加失败
                            if (ctx is Activity) {
                                ctx.runOnUiThread {
                                    LoadingDialogUtils.onDismiss()
                                    Toast.makeText(
                                        ctx,
                                        "32 bit Add Failed",
                                        Toast.LENGTH_LONG
                                    )
                                        .show()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure, including a missing Uri or stream, closes the loading
                        // dialog.
                        e.printStackTrace()
                        if (ctx is Activity) {
                            ctx.runOnUiThread { LoadingDialogUtils.onDismiss() }
                        }
                    }
                }.start()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun apkUnInstallEvent(
        event: ApkUninstallReportEvent
    ) {
        Log.w("lxy", "apkUnInstallEvent:" + event.pkg)
        // Only rebuilds the grid from the current lists, and only when the event names a package.
        if (!TextUtils.isEmpty(event.pkg)) {
            refreshAdapterData()
        }
    }
}
