/*
 * Shared screen for paged game lists. A subclass supplies the paged view model, and this class
 * wires the list, load-more and LoadSir pages around it. loadData requests a refresh with
 * loadData(true), and load-more calls loadData(false). The observer reads isRefresh to tell a
 * first page from an added one. A null result means failure, and the connection state then decides
 * between the error page and the no-network page.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.BasePageLoadViewModel
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.PageJumpUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.utils.loadSuccess
import com.torvenix.chongya.basecommons.view.LoadMoreView
import com.torvenix.chongya.databinding.ActivityGameListBinding
import com.torvenix.chongya.download.utils.BmNetWorkUtils
import com.torvenix.chongya.forum.view.EmptyCallback
import com.torvenix.chongya.forum.view.ErrorCallback
import com.torvenix.chongya.forum.view.LoadingCallback
import com.torvenix.chongya.forum.view.TimeoutCallback
import com.torvenix.chongya.mvp.ui.adapter.GameCommonAdapter

/**
 * 分页的游戏列表页：第一页为空或失败时显示空页/失败页，之后的页失败只标记加载更多失败；点击进详情
 */
abstract class BaseGameListActivity : BmBaseActivity<ActivityGameListBinding>() {

    /**
     * Subclasses fill its request inputs in initViewModel. This class only calls loadData and
     * observes pageLiveData.
     */
    abstract val listViewModel: BasePageLoadViewModel<AppInfoEntity>

    /**
     * Created with no items; rows arrive through loadSuccess.
     */
    private val mAdapter by lazy { GameCommonAdapter(null) }
    private var loadService: LoadService<*>? = null

    override fun getLayoutId(): Int = R.layout.activity_game_list

    override fun getClassName(): String? = javaClass.simpleName

    override fun initView() {
        binding?.actionBarBack?.clickNoRepeat { finish() }
        binding?.tvTitle?.text = intent.getStringExtra("title")
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        mAdapter.loadMoreModule.loadMoreView = LoadMoreView()
        mAdapter.loadMoreModule.setOnLoadMoreListener { listViewModel.loadData(false) }
        mAdapter.setOnItemClickListener { _, _, position ->
            PageJumpUtils.jumpToPage(this, "bm://app.details", Bundle().apply {
                // The details route receives appId as a string, so an id of 1234 is passed as
                // "1234".
                putString("appId", mAdapter.getItem(position).id.toString())
            })
        }
        binding?.recyclerView?.adapter = mAdapter
        // Wraps the RecyclerView so that LoadSir pages cover it. The lambda runs when a state page
        // requests a reload; it shows loading and then asks for page one again.
        loadService = LoadSir.getDefault().register(binding?.recyclerView) {
            loadService?.showCallback(LoadingCallback::class.java)
            loadData()
        }
    }

    override fun loadData() {
        listViewModel.loadData(true)
    }

    override fun observe() {
        listViewModel.pageLiveData.observe(this) {
            // isRefresh is read when the value arrives, so it must already describe the request
            // that produced this page.
            val refresh = listViewModel.isRefresh
            if (it == null) {
                if (refresh) {
                    // If the first page fails while the network is connected, the error page is
                    // shown; if there is no connection, the no-network page is shown.
                    loadService?.showCallback(
                        if (BmNetWorkUtils.isConnected()) ErrorCallback::class.java else TimeoutCallback::class.java
                    )
                } else {
                    // If a later page fails, the existing rows stay and only load-more is marked
                    // as failed.
                    mAdapter.loadMoreModule.loadMoreFail()
                }
            } else if (refresh && it.isEmpty()) {
                loadService?.showCallback(EmptyCallback::class.java)
            } else {
                // showSuccess removes any state page covering the list before the rows are
                // updated.
                loadService?.showSuccess()
                mAdapter.loadSuccess(refresh, it, 10)
            }
        }
    }
}
