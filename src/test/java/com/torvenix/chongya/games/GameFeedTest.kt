package com.torvenix.chongya.games

import com.torvenix.chongya.backend.await
import com.torvenix.chongya.backend.idle
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.utils.loadSuccess
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.adapter.GameHomeMultipleItemRvAdapter
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriDownloadProvider
import com.torvenix.chongya.vm.GameShortVideoVM
import com.torvenix.downframework.DownloadTestEnv
import org.junit.Assert.assertEquals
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
        assertEquals(listOf(101, 106), rows[0].data!!.apps!!.map { it.id })
        assertEquals(listOf(101, 102, 103), rows[1].data!!.apps!!.map { it.id })

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = GameHomeMultipleItemRvAdapter()
        val download = adapter.getItemProvider(101) as CategoryHoriDownloadProvider
        download.setItemLoadMore { dataId, page, showSize -> vm.videoList(dataId, page, showSize) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // as the feed does: each row page goes to the adapter of its data set
        vm.liveData.observeForever { download.getAdapterByDataId(it.dataId)?.loadSuccess(false, it.dataList, it.showSize) }
        // the banner and the first row only, so no other row asks for its next page meanwhile
        adapter.setNewInstance(rows.take(2).toMutableList())
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        idle()

        val row = download.getAdapterByDataId(1)!!
        if (row.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading) row.loadMoreModule.loadMoreToLoading()
        await("the row's next page") { row.data.size >= 6 }
        assertEquals(listOf(101, 102, 103, 104, 105, 106), row.data.map { it.id })
    }
}
