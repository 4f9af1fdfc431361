/*
 * Shows the game home feed as a multi-type list and plays one shared, muted, looping video inside
 * the row where scrolling settles. Pages arrive through the view model's layoutLiveData: page 1
 * replaces the list and later pages are appended. Per-row horizontal pages arrive through liveData
 * and are routed by dataId to the providers' inner adapters. The first page is cached as JSON and
 * shown at the next start, before the network answer arrives. lazyInit sets up the status overlay,
 * row providers and list before requesting data, and download events go to the download-row
 * provider.
 */
package com.torvenix.chongya.mvp.ui.fragment

import android.content.Intent
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.ext.vertical
import com.torvenix.chongya.basecommons.utils.loadSuccess
import com.torvenix.chongya.basecommons.view.LoadMoreView
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.databinding.FragmentGameHomeBinding
import com.torvenix.chongya.download.utils.BmNetWorkUtils
import com.torvenix.chongya.download.utils.DataCache
import com.torvenix.chongya.forum.utils.JsonUtils
import com.torvenix.chongya.forum.view.EmptyCallback
import com.torvenix.chongya.forum.view.ErrorCallback
import com.torvenix.chongya.forum.view.LoadingCallback
import com.torvenix.chongya.forum.view.TimeoutCallback
import com.torvenix.chongya.mvp.ui.activity.appdetails.AppDetailsActivity
import com.torvenix.chongya.mvp.ui.adapter.GameHomeMultipleItemRvAdapter
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryBannerProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriDownloadProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriPageThreeColumnProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriProvider
import com.torvenix.chongya.sandbox.bean.event.ModAloneHomeEvent
import com.torvenix.chongya.vm.GameShortVideoVM
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.ui.fragments.BaseObserverLazyFragment
import com.torvenix.mediaplayer.dkplayer.BmVideoView
import com.torvenix.mediaplayer.dkplayer.widget.videocontroller.FullScreenRotateMatchController
import com.torvenix.mediaplayer.dkplayer.widget.videocontroller.component.ErrorView
import com.torvenix.mediaplayer.dkplayer.widget.videocontroller.component.PrepareView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import constants.AppConstants
import download.cache.GameDownloadCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import settings.video.ViewParentUtils
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoViewManager

class GameHomeFragment : BaseObserverLazyFragment<FragmentGameHomeBinding>() {
    private val viewModel: GameShortVideoVM by viewModels()
    /**
     * Single player reused for every row; startPlay detaches it from its old container and inserts
     * it into the current row's player_container.
     */
    private var mVideoView: BmVideoView? = null
    private var mController: FullScreenRotateMatchController? = null
    /**
     * initView looks up this adapter's item providers by row type; any type without the expected
     * provider class leaves the matching field null and its callbacks unset.
     */
    internal val gameHomeAdapter: GameHomeMultipleItemRvAdapter by lazy { GameHomeMultipleItemRvAdapter() }
    /**
     * Adapter position of the row whose video plays; set by the scroll listener and the first-page
     * load, and reused by onResume and the PLAYING report.
     */
    private var currentIndex = 0
    private var categoryProvider: CategoryHoriProvider? = null
    private var categoryPageThreeColumnProvider: CategoryHoriPageThreeColumnProvider? = null
    private var categoryBannerProvider: CategoryBannerProvider? = null
    private var categoryDownloadProvider: CategoryHoriDownloadProvider? = null
    /**
     * Key of the row last prepared by startPlay, as built by getPosition; a non-empty value tells
     * startPlay to release the player before preparing another row.
     */
    private var lastPosition = ""
    private var reportAppId = 0
    /**
     * Makes modAloneLoadDataEvent redraw the list only for the first event.
     */
    private var isFirstLoadModAlone = false

    /**
     * Joins the position with the download provider's positionMap entry for that row's dataId,
     * e.g. position 3 with entry 2 gives "3_2". With no provider or entry the suffix is "null", as
     * in "3_null", so the result is never empty.
     */
    private fun getPosition(position: Int): String {
        return position.toString() + "_" + this.categoryDownloadProvider?.positionMap
            ?.get((this.gameHomeAdapter.getItem(position) as GameHomeMultipleTypeModel?)?.dataId)
    }

    private var loadService: LoadService<*>? = null

    /**
     * The id travels as a String extra under "appId", and the detail view is reported after the
     * activity is started.
     */
    private fun goGameDetails(appId: Int) {
        startActivity(
            Intent(
                context,
                AppDetailsActivity::class.java
            ).putExtra(
                "appId",
                appId.toString()
            )
        )
        viewModel.reportDetail(appId)
    }

    private fun initRecyclerView() {
        baseBinding?.let {
            it.recycler.vertical()
            // Caches up to 100 detached row views, so scrolling back reuses them without
            // rebinding.
            it.recycler.setItemViewCacheSize(100)
            this.gameHomeAdapter.loadMoreModule.setOnLoadMoreListener { this.loadMore() }
            this.gameHomeAdapter.loadMoreModule.loadMoreView = LoadMoreView()
            this.baseBinding?.refreshLayout?.setOnRefreshListener { refresh() }
            // Paging is done by the adapter's load-more module, so the refresh layout only handles
            // pull-to-refresh.
            this.baseBinding?.refreshLayout?.setEnableLoadMore(false)
            it.recycler.adapter = this.gameHomeAdapter
            it.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Play moves only after scrolling settles on a different first fully
                    // visible row.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val indexFirstVisibleItemPosition =
                            (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        if (this@GameHomeFragment.currentIndex != indexFirstVisibleItemPosition) {
                            currentIndex = indexFirstVisibleItemPosition
                            startPlay(indexFirstVisibleItemPosition)
                        }
                    }
                }
            })
        }
    }

    private fun initVideoView() {
        this.baseContext?.let { context ->
            this.mVideoView = BmVideoView(context)
            this.mVideoView?.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
                override fun onPlayStateChanged(playState: Int) {
                    // Idle follows release, and the player is then detached from its row
                    // container, leaving startPlay to attach it again.
                    if (playState == BaseVideoView.STATE_IDLE) {
                        ViewParentUtils.removeViewFromParent(
                            mVideoView
                        )
                    } else if (playState == BaseVideoView.STATE_PLAYING) {
                        // The display report uses the row at currentIndex, looked up through the
                        // download provider by dataId; a row it doesn't know sends no report.
                        val homeShortBean = gameHomeAdapter
                            .getItem(this@GameHomeFragment.currentIndex) as GameHomeMultipleTypeModel?
                        if (null != homeShortBean) {
                            val appInfo = this@GameHomeFragment.categoryDownloadProvider?.getAppInfoEntity(homeShortBean.dataId)

                            if (null != appInfo) {
                                this@GameHomeFragment.viewModel.reportDisplay(appInfo.id)
                            }
                        }
                    }
                }
            })
            // Muted and looping for inline previews; these settings hold for every url set later.
            this.mVideoView?.setMute(true)
            this.mVideoView?.setLooping(true)
            this.mController = FullScreenRotateMatchController(context)
            // The error view stays on the controller for all rows, while each row's PrepareView is
            // added per play in startPlay.
            val errorView: ErrorView = ErrorView(context)
            this.mController?.setPortrait(false)
            this.mController?.addControlComponent(errorView)
            this.mVideoView?.setVideoController(this.mController)
            this.mVideoView?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
        }
    }

    private fun initView() {
        // Each provider is fetched by row type and kept only if it has the expected class; the
        // fields let refresh, startPlay and observe reach it later.
        val provider: BaseItemProvider<GameHomeMultipleTypeModel>? = this.gameHomeAdapter.getItemProvider(GameHomeMultipleTypeModel.TYPE_BANNER)
        var categoryBannerProvider: CategoryBannerProvider? =
            if (provider is CategoryBannerProvider) provider else null
        this.categoryBannerProvider = categoryBannerProvider

        if (null != categoryBannerProvider) {
            categoryBannerProvider.setToDetail {
                // A null banner entity opens details with id 0.
                this.goGameDetails(it?.id ?: 0)
                return@setToDetail
            }
        }

        val downloadItemProvider: BaseItemProvider<GameHomeMultipleTypeModel>? =
            this.gameHomeAdapter.getItemProvider(GameHomeMultipleTypeModel.TYPE_DOWNLOAD)
        var categoryHoriDownloadProvider: CategoryHoriDownloadProvider? =
            if (downloadItemProvider is CategoryHoriDownloadProvider) downloadItemProvider else null
        this.categoryDownloadProvider = categoryHoriDownloadProvider

        if (null != categoryHoriDownloadProvider) {
            // A row asking for its next horizontal page calls videoList; the answer comes back
            // through viewModel.liveData, and observe hands it to the inner adapter with the same
            // dataId.
            categoryHoriDownloadProvider.setItemLoadMore { dataId, page, showSize ->
                this.viewModel.videoList(dataId, page, showSize)
                return@setItemLoadMore
            }
        }

        if (null != categoryHoriDownloadProvider) {
            // Sliding inside a row restarts the video only when that row is the one at
            // currentIndex; indexOf gives -1 for an unknown dataId, which matches only if
            // currentIndex is -1 too.
            categoryHoriDownloadProvider.setLateralSliding {
                val data = this.gameHomeAdapter.data
                val dataIds: ArrayList<Int?> = ArrayList(data.size)

                for (homeShortBean in data) {
                    dataIds.add(if (null == homeShortBean) null else homeShortBean.dataId)
                }

                val index: Int = dataIds.indexOf(it)
                if (index == this.currentIndex) {
                    this.startPlay(index)
                }

                return@setLateralSliding
            }
        }

        if (null != categoryHoriDownloadProvider) {
            categoryHoriDownloadProvider.setToDetail { entity ->
                this.viewModel.reportDetail(if (null == entity) null else entity.id)
                return@setToDetail
            }
        }

        var horiItemProvider: BaseItemProvider<GameHomeMultipleTypeModel>? =
            this.gameHomeAdapter.getItemProvider(GameHomeMultipleTypeModel.TYPE_HORIZONTAL)
        var categoryHoriProvider: CategoryHoriProvider? =
            if (horiItemProvider is CategoryHoriProvider) horiItemProvider else null
        this.categoryProvider = categoryHoriProvider

        if (null != categoryHoriProvider) {
            categoryHoriProvider.setItemLoadMore { dataId, page, showSize ->
                this.viewModel.videoList(dataId, page, showSize)
                return@setItemLoadMore
            }
        }

        if (null != categoryHoriProvider) {
            categoryHoriProvider.setToDetail {
                this.viewModel.reportDetail(if (null == it) null else it.id)
                return@setToDetail
            }
        }

        var threeColumnItemProvider: BaseItemProvider<GameHomeMultipleTypeModel>? =
            this.gameHomeAdapter.getItemProvider(GameHomeMultipleTypeModel.TYPE_THREE_COLUMN)
        var categoryHoriPageThreeColumnProvider: CategoryHoriPageThreeColumnProvider? =
            if (threeColumnItemProvider is CategoryHoriPageThreeColumnProvider) threeColumnItemProvider else null
        this.categoryPageThreeColumnProvider = categoryHoriPageThreeColumnProvider

        if (null != categoryHoriPageThreeColumnProvider) {
            categoryHoriPageThreeColumnProvider.setItemLoadMore { dataId, page, showSize ->
                this.viewModel.videoList(dataId, page, showSize)
                return@setItemLoadMore
            }
        }

        if (null != categoryHoriPageThreeColumnProvider) {
            categoryHoriPageThreeColumnProvider.setToDetail {
                this.viewModel.reportDetail(if (null == it) null else it.id)
                return@setToDetail
            }
        }
    }

    private fun loadMore() {
        // Load-more is switched back on because refresh turns it off while page 1 is fetched.
        this.gameHomeAdapter.loadMoreModule.isEnableLoadMore = true
        this.viewModel.loadMore()
    }

    private fun onLoadOnClick() {
        // The lambda runs when a status view (error, empty, timeout) is tapped: it shows loading
        // and starts a full refresh.
        this.loadService = LoadSir.getDefault().register(this.baseBinding?.refreshLayout) {
            loadService?.showCallback(LoadingCallback::class.java)
            refresh()
        }
    }

    private fun refresh() {
        // The video is stopped first because the rows holding it are about to be replaced; the
        // three row providers are reset alongside the page-1 request.
        releaseVideoView()
        this.gameHomeAdapter.loadMoreModule.isEnableLoadMore = false
        this.viewModel.refresh()
        this.categoryDownloadProvider?.reset()
        this.categoryProvider?.reset()
        this.categoryPageThreeColumnProvider?.reset()
    }

    private fun releaseVideoView() {
        this.reportAppId = 0
        this.mVideoView?.release()
        this.lastPosition = ""
    }

    /**
     * Releases any prepared video, finds the bound holder for the position, and looks up its app's
     * first video. It then attaches the row's PrepareView to the controller, puts the player into
     * the row's player_container at index 0 (beneath other children), registers it with
     * VideoViewManager and starts it. It returns early when the row isn't bound (off screen or not
     * laid out yet), the provider knows no app for its dataId, or the app has no video.
     */
    private fun startPlay(position: Int) {
        this.reportAppId = 0
        if (this.lastPosition.length > 0) {
            this.releaseVideoView()
        }

        if (position < this.gameHomeAdapter.data.size) {
            val contentViewHolder = baseBinding?.recycler?.findViewHolderForAdapterPosition(position) as BaseViewHolder?

            if (contentViewHolder == null) {
                return
            }
            val model: GameHomeMultipleTypeModel? =
                this.gameHomeAdapter.getItem(position) as GameHomeMultipleTypeModel?
            val videoPosition = this.getPosition(position)
            // Stored before the app checks, so even a row without a video leads to a release on
            // the next call.
            this.lastPosition = videoPosition
            val videoHolder: BaseViewHolder? =
                this.categoryDownloadProvider?.getHolder(contentViewHolder, model?.dataId ?: 0)
            val appInfoEntity: AppInfoEntity? =
                this.categoryDownloadProvider?.getAppInfoEntity(model?.dataId ?: 0)

            if (null == appInfoEntity) {
                return
            }

            val video = appInfoEntity.appVideos?.firstOrNull()
            if (video == null) {
                return
            }

            this.mVideoView?.setUrl(video.url)
            if (null != videoHolder) {
                val prepareView =
                    videoHolder.getViewOrNull<PrepareView>(R.id.prepare_view)
                if (null != prepareView) {
                    this.mController?.addControlComponent(prepareView, true)
                }
            }

            // Detached from the previous row first; a View can have only one parent, and addView
            // throws otherwise.
            ViewParentUtils.removeViewFromParent(this.mVideoView)
            var viewGroup: ViewGroup? = null
            if (null != videoHolder) {
                viewGroup = videoHolder.getViewOrNull<FrameLayout>(R.id.player_container)
            }

            if (null != viewGroup) {
                viewGroup.addView(this.mVideoView, 0)
            }

            // Registered under the GAME_SHORT_VIDEO tag in the player library's shared manager.
            VideoViewManager.instance().add(this.mVideoView, AppConstants.GAME_SHORT_VIDEO)
            this.mVideoView?.start()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_home
    }

    /**
     * Forwards the deleted app's info to the download provider without checking GameDownloadCache,
     * unlike updateProgress and handleException.
     */
    override fun handleAppDelete(obj: Any?) {
        (obj as GameDownloadInfo?)?.let {
            this.categoryDownloadProvider?.updateProgress(it)
        }
    }

    override fun handleException(`object`: Any?) {
        val info = `object` as GameDownloadInfo?
        if (info != null) {
            if (GameDownloadCache.isContainId(info.appId)) {
                this.categoryDownloadProvider?.showException(info)
            }
        }
    }

    /**
     * Order matters: the load service must exist before requestData shows loading, and providers
     * are set up before the list first binds. The video view is built last; the first play is
     * posted 500 ms after data arrives.
     */
    override fun lazyInit() {
        onLoadOnClick()
        initView()
        initRecyclerView()
        requestData()
        initVideoView()
    }

    /**
     * Only apps present in GameDownloadCache are passed on; the return value is always 0.
     */
    override fun updateProgress(`object`: Any?): Int {
        val info = `object` as GameDownloadInfo?
        if (info != null) {
            if (GameDownloadCache.isContainId(info.appId)) {
                this.categoryDownloadProvider?.updateProgress(info)
            }
        }

        return 0
    }

    /**
     * Runs on the main thread via EventBus; the flag limits it to one list redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun modAloneLoadDataEvent(event: ModAloneHomeEvent) {
        if (!this.isFirstLoadModAlone) {
            this.isFirstLoadModAlone = true
            this.gameHomeAdapter?.let {
                Log.w("dev", "event: modAloneLoadDataEvent = $isFirstLoadModAlone")
                this.gameHomeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Both observers are tied to the view lifecycle, so they stop with onDestroyView.
     */
    override fun observe() {
        viewModel.layoutLiveData.observe(viewLifecycleOwner) {
            // Both spinners stop on every answer, success or not.
            gameHomeAdapter.loadMoreModule.loadMoreComplete()
            baseBinding?.refreshLayout?.finishRefresh()
            // A null list means the request failed; page decides whether the list is replaced (1)
            // or appended to.
            if (null != it) {
                if (viewModel.page == 1) {
                    if (!it.isEmpty()) {
                        loadService?.showSuccess()
                        gameHomeAdapter.setNewInstance(
                            GameHomeMultipleTypeModel.transformAppInfoData(
                                it
                            )
                        )
                        // Delayed 500 ms so the RecyclerView has laid out the new rows; startPlay
                        // needs a bound view holder for row 0.
                        baseBinding?.recycler?.postDelayed({
                            val data = gameHomeAdapter.data
                            if (data.size > 0) {
                                currentIndex = 0
                                startPlay(currentIndex)
                            }
                        }, 500L)
                        // The first page is turned into JSON here, before later pages change the
                        // list, and saved on the IO dispatcher; requestData reads it back on the
                        // next start.
                        val firstPage = JsonUtils.toJson(gameHomeAdapter.data)
                        lifecycleScope.launch(Dispatchers.IO) {
                            context?.let { context ->
                                DataCache.get(context).put(
                                    "Home_Banner_data",
                                    firstPage
                                )
                            }
                        }
                    } else {
                        // An empty first page shows the empty state and leaves the list as it was.
                        loadService?.showCallback(EmptyCallback::class.java)
                    }
                } else {
                    gameHomeAdapter.addData(
                        GameHomeMultipleTypeModel.transformAppInfoData(it)
                    )
                }
            } else if (viewModel.page == 1) {
                // A failed first page shows timeout when offline and the error view otherwise; a
                // failed later page marks load-more failed.
                if (!BmNetWorkUtils.isConnected()) {
                    loadService?.showCallback(TimeoutCallback::class.java)
                } else {
                    loadService?.showCallback(ErrorCallback::class.java)
                }
            } else {
                gameHomeAdapter.loadMoreModule.loadMoreFail()
            }
            // Fewer than 10 items ends paging: 7 items with 2 rows in the list calls
            // loadMoreEnd(true), which hides the end footer. Exactly 10 keeps paging and starts
            // the next load 6 rows before the end. A failed (null) answer changes neither.
            if (null != it) {
                if (it.size < 10) {
                    if (gameHomeAdapter.data.size < 3) {
                        gameHomeAdapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        gameHomeAdapter.loadMoreModule.loadMoreEnd(false)
                    }
                } else if (it.size == 10) {
                    gameHomeAdapter.loadMoreModule.preLoadNumber = 6
                }
            }
        }
        // Each of the three providers is asked for the inner adapter of this dataId, and any that
        // has one gets the page.
        viewModel.liveData.observe(viewLifecycleOwner) {
            val dataId = it?.dataId ?: 0
            categoryDownloadProvider?.getAdapterByDataId(dataId)?.let { adapter ->
                adapter.loadSuccess(false, it.dataList, it.showSize)
            }
            categoryProvider?.getAdapterByDataId(dataId)?.let { adapter ->
                adapter.loadSuccess(false, it.dataList, it.showSize)
            }
            categoryPageThreeColumnProvider?.getAdapterByDataId(dataId)?.let { adapter ->
                adapter.loadSuccess(false, it.dataList, it.showSize)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.releaseVideoView()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback while hidden; onResume starts the row at currentIndex again.
        this.reportAppId = 0
        this.releaseVideoView()
    }

    override fun onResume() {
        super.onResume()
        this.startPlay(this.currentIndex)
    }

    /**
     * Cached rows from the last first-page load are shown at once if present and parseable. The
     * network request always follows, and its page-1 answer replaces the list through
     * layoutLiveData.
     */
    fun requestData() {
        this.loadService?.showCallback(LoadingCallback::class.java)
        context?.let { context ->
            val homeBanner = DataCache.get(context).getAsString("Home_Banner_data")
            if (!homeBanner.isNullOrEmpty()) {
                try {
                    // HomeBannerTypeToken keeps the generic list type that Gson needs to rebuild
                    // GameHomeMultipleTypeModel items.
                    val data = Gson().fromJson<List<GameHomeMultipleTypeModel>?>(
                        homeBanner,
                        HomeBannerTypeToken().type
                    )
                    if (data != null && data.isNotEmpty()) {
                        Log.w("dev_home", "加载缓存")
                        loadService?.showSuccess()
                        gameHomeAdapter.setList(data)
                    }
                } catch (ex: Exception) {
                    // an unreadable cache is skipped; the list is fetched again below
                }
            }
        }
        this.viewModel.getBannerShortList()
    }
}
