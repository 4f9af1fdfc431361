package com.torvenix.chongya.games

import com.torvenix.chongya.backend.await
import com.torvenix.chongya.backend.idle
import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.AppKeywordsEntity
import com.torvenix.chongya.basecommons.bean.AppScreenshotsEntity
import com.torvenix.chongya.basecommons.utils.loadSuccess
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.adapter.GameHomeMultipleItemRvAdapter
import com.torvenix.chongya.mvp.ui.adapter.GameShortVideoItemAdapter
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriDownloadProvider
import com.torvenix.chongya.vm.GameShortVideoVM
import com.torvenix.downframework.DownloadTestEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The feed's rows from the stand-in, laid out by the feed adapter, and a row paging on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameFeedTest {

    @Before
    fun setUp() {
        // The code under test reaches the application through this static field, which a plain
        // Application does not set.
        BaseApplication.baseApplication = RuntimeEnvironment.getApplication()
        Backend.useStandIn()
        DownloadTestEnv.sandbox()
    }

    @Test
    fun theFeedShowsTheBannerAndRowsAndARowPagesOn() {
        val vm = GameShortVideoVM()
        vm.getBannerShortList()
        val rows = GameHomeMultipleTypeModel.transformAppInfoData(vm.layoutLiveData.await()!!)
        assertEquals(listOf(2000, 101, 102, 103, 101), rows.map { it.itemType })
        // Row 0 is the banner row, holding games 101 and 106.
        assertEquals(listOf(101, 106), rows[0].data!!.apps!!.map { it.id })
        assertEquals(listOf(101, 102, 103), rows[1].data!!.apps!!.map { it.id })

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = GameHomeMultipleItemRvAdapter()
        // Row type 101 is drawn by this provider, and its load-more callback calls vm.videoList
        // with the row's dataId, page and page size.
        val download = adapter.getItemProvider(101) as CategoryHoriDownloadProvider
        download.setItemLoadMore { dataId, page, showSize -> vm.videoList(dataId, page, showSize) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // as the feed does: each row page goes to the adapter of its data set
        vm.liveData.observeForever { download.getAdapterByDataId(it.dataId)?.loadSuccess(false, it.dataList, it.showSize) }
        // the banner and the first row only, so no other row asks for its next page meanwhile
        adapter.setNewInstance(rows.take(2).toMutableList())
        // The tall layout binds every bound row at once.
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        idle()

        val row = download.getAdapterByDataId(1)!!
        // Laying out the row may already have started its load more. A second request is started
        // only when none is running.
        if (row.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading) row.loadMoreModule.loadMoreToLoading()
        // The first page has three games, so six means the next page has been appended.
        await("the row's next page") { row.data.size >= 6 }
        assertEquals(listOf(101, 102, 103, 104, 105, 106), row.data.map { it.id })
    }

    @Test
    fun aRecycledCardShowsOnlyItsOwnGame() {
        fun shots(n: Int) = (1..n).map { AppScreenshotsEntity(System.getProperty("chongya.baseUrl") + "images/shot_$it.png", "vertical") }
        val adapter = GameShortVideoItemAdapter()
        // Game 1 has a keyword and three screenshots, game 2 has nothing, and game 3 has one
        // screenshot.
        adapter.setList(listOf(AppInfoEntity(id = 1, keywords = listOf(AppKeywordsEntity(name = "Fast")), screenshots = shots(3)), AppInfoEntity(id = 2), AppInfoEntity(id = 3, screenshots = shots(1))))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false); this.adapter = adapter }
        activity.setContentView(list)
        list.measure(0, 0); list.layout(0, 0, 1080, 600)
        val holder = list.findViewHolderForAdapterPosition(0) as BaseViewHolder
        val slots = holder.itemView.findViewById<ViewGroup>(R.id.item_image_layout)
        fun shown(i: Int) = (slots.getChildAt(i) as ImageView).drawable is BitmapDrawable
        // The image loads are asynchronous. A slot counts as loaded once it holds a
        // BitmapDrawable.
        await("the screenshots") { (0..2).all { shown(it) } }

        // the first card's holder, bound to a game with no keyword and no media, then one screenshot
        adapter.bindViewHolder(holder, 1)
        assertEquals(0, (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.item_features).text.toString())
        assertEquals(listOf(View.GONE, View.GONE), listOf(slots.visibility, holder.itemView.findViewById<View>(R.id.player_container).visibility))
        adapter.bindViewHolder(holder, 2)
        // With one screenshot, slots 1 and 2 must no longer show game 1's images.
        assertTrue(!shown(1) && !shown(2))
    }
}
