/*
 * Shared binding for the home feed's scrolling rows. Subclasses supply the adapter, its click hook
 * and the layout manager. A rebound view gets back its cached adapter along with the pages it
 * loaded. A tap opens the app details page and then calls toDetail. reset must run before new feed
 * data arrives, or rows keep showing their old apps.
 */
package com.torvenix.chongya.mvp.ui.adapter.provider

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.PageJumpUtils
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel

/**
 * 首页的横向分页行：每个 dataId 一个内层 adapter，滑到尾部时用 itemLoadMore(dataId, 页码, 每页条数) 取下一页
 */
abstract class CategoryPageProvider<A : BaseQuickAdapter<AppInfoEntity, BaseViewHolder>> :
    BaseItemProvider<GameHomeMultipleTypeModel>() {
    override val layoutId: Int = R.layout.item_home_row

    protected val adapters = HashMap<Int, A>()
    /**
     * The last page requested for each dataId. No entry means only page 1, which came with the
     * feed, has been loaded.
     */
    private val pages = HashMap<Int, Int>()
    private var itemLoadMore: ((Int, Int, Int) -> Unit)? = null
    private var toDetail: ((AppInfoEntity?) -> Unit)? = null

    abstract fun createAdapter(): A

    abstract fun setItemClick(adapter: A, click: (AppInfoEntity) -> Unit)

    abstract fun setLayoutManager(recyclerView: RecyclerView)

    fun setItemLoadMore(itemLoadMore: (Int, Int, Int) -> Unit) {
        this.itemLoadMore = itemLoadMore
    }

    fun setToDetail(toDetail: (AppInfoEntity?) -> Unit) {
        this.toDetail = toDetail
    }

    fun getAdapterByDataId(dataId: Int): A? = adapters[dataId]

    /** 刷新时丢掉各行的 adapter 和页码 */
    open fun reset() {
        adapters.clear()
        pages.clear()
    }

    override fun convert(helper: BaseViewHolder, item: GameHomeMultipleTypeModel) {
        // A missing dataId falls back to 0, so all rows without one share a single adapter.
        val dataId = item.dataId ?: 0
        val showSize = item.data?.showSize ?: 0
        helper.getView<TextView>(R.id.tv_row_title).text = item.data?.name
        // This block runs only on the first bind of a dataId. Later binds reuse the adapter as it
        // is, so new apps in the model are ignored until reset.
        val adapter = adapters.getOrPut(dataId) {
            createAdapter().also { adapter ->
                adapter.setList(item.data?.apps)
                setItemClick(adapter) {
                    PageJumpUtils.jumpToPage(context, "bm://app.details", Bundle().apply {
                        putString("appId", it.id.toString())
                    })
                    toDetail?.invoke(it)
                }
                // Load more stays off when showSize is 0 or the first batch is short. With
                // showSize 10 and 7 apps, there is nothing further to fetch.
                if (showSize <= 0 || (item.data?.apps?.size ?: 0) < showSize) {
                    adapter.loadMoreModule.isEnableLoadMore = false
                }
                adapter.loadMoreModule.setOnLoadMoreListener {
                    // The first trigger asks for page 2 and the next for page 3; the number is
                    // stored before the request is made.
                    val page = (pages[dataId] ?: 1) + 1
                    pages[dataId] = page
                    itemLoadMore?.invoke(dataId, page, showSize)
                }
            }
        }
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_row)
        // The layout manager is set only once per view, because recycled views keep theirs.
        if (recyclerView.layoutManager == null) {
            setLayoutManager(recyclerView)
        }
        recyclerView.adapter = adapter
        onRowBound(helper, dataId, recyclerView)
    }

    open fun onRowBound(helper: BaseViewHolder, dataId: Int, recyclerView: RecyclerView) {}
}
