/*
 * Video-download card row, built on CategoryPageProvider's per-dataId adapters. When a scroll
 * settles, onRowBound stores the first fully visible card for that row and calls lateralSliding
 * with its dataId. getAppInfoEntity and getHolder read that position back. Download progress and
 * errors go to every row's adapter. reset also empties positionMap.
 */
package com.torvenix.chongya.mvp.ui.adapter.provider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.ext.horizontal
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.adapter.GameShortVideoItemAdapter
import com.torvenix.downframework.data.entity.GameDownloadInfo

/**
 * 带视频和下载按钮的横向卡片行；positionMap 记着每行当前停在第几张卡片
 */
class CategoryHoriDownloadProvider : CategoryPageProvider<GameShortVideoItemAdapter>() {
    override val itemViewType: Int = GameHomeMultipleTypeModel.TYPE_DOWNLOAD

    /**
     * Keyed by dataId. A missing key means the row is still showing card 0.
     */
    val positionMap = HashMap<Int?, Int>()
    private var lateralSliding: ((Int?) -> Unit)? = null

    override fun createAdapter() = GameShortVideoItemAdapter()

    override fun setItemClick(adapter: GameShortVideoItemAdapter, click: (AppInfoEntity) -> Unit) {
        adapter.itemClick = click
    }

    override fun setLayoutManager(recyclerView: RecyclerView) {
        recyclerView.horizontal()
        PagerSnapHelper().attachToRecyclerView(recyclerView)
    }

    fun setLateralSliding(lateralSliding: (Int?) -> Unit) {
        this.lateralSliding = lateralSliding
    }

    /** 该行当前卡片的应用 */
    fun getAppInfoEntity(dataId: Int?): AppInfoEntity? {
        // Returns null for a null dataId or a row never bound; getOrNull also gives null when the
        // stored index is past the end of the list.
        val adapter = adapters[dataId ?: return null] ?: return null
        return adapter.data.getOrNull(positionMap[dataId] ?: 0)
    }

    /** 该行当前卡片的 holder */
    fun getHolder(holder: BaseViewHolder, dataId: Int): BaseViewHolder? {
        val recyclerView = holder.getViewOrNull<RecyclerView>(R.id.rv_row) ?: return null
        // Returns null when the row has no rv_row or the current card's holder is not laid out at
        // the moment.
        return recyclerView.findViewHolderForAdapterPosition(positionMap[dataId] ?: 0) as BaseViewHolder?
    }

    fun updateProgress(info: GameDownloadInfo) {
        adapters.values.forEach { it.updateProgress(info) }
    }

    fun showException(info: GameDownloadInfo) {
        adapters.values.forEach { it.showException(info) }
    }

    override fun reset() {
        super.reset()
        positionMap.clear()
    }

    override fun onRowBound(helper: BaseViewHolder, dataId: Int, recyclerView: RecyclerView) {
        // Row views are recycled, so the previous listener is removed first; otherwise a reused
        // view would report scrolls for several dataIds.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // -1 arrives when no card is fully visible. That value and an unchanged
                    // position both skip the callback; settling back on card 2 after a small drag
                    // fires nothing.
                    if (position >= 0 && position != positionMap[dataId]) {
                        positionMap[dataId] = position
                        lateralSliding?.invoke(dataId)
                    }
                }
            }
        })
    }
}
