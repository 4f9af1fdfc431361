/*
 * Shows three fragment pages in a ViewPager linked to a TabLayout, and each tab title carries a
 * count. notifyNum and updateSize store the counts and redraw the titles, while downloadUpdate
 * reloads whichever update pages are attached. The update fragments are built together with the
 * activity, so these methods can reach them before onCreate.
 */
package com.torvenix.bamenshenqi.mvp.ui.activity.download

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.torvenix.downframework.ui.adapter.SectionsPagerAdapter
import com.torvenix.downframework.ui.fragments.BmDownloadManagerFragment
import com.torvenix.downframework.ui.fragments.DownloadUpdateFragment
import com.torvenix.downloadframework.R

/**
 * 下载管理：下载任务、盒子内更新、本地更新三页
 */
class DownloadManagerActivity : AppCompatActivity() {

    private val titles = arrayOf("Downloads", "Box updates", "Local updates")
    /**
     * Slot 0 counts downloads and slots 1 and 2 count the update pages, in tab order.
     */
    private val counts = IntArray(3)
    private var tabs: TabLayout? = null
    private val boxUpdates = DownloadUpdateFragment.newInstance(DownloadUpdateFragment.BOX_UPDATES)
    private val localUpdates = DownloadUpdateFragment.newInstance(DownloadUpdateFragment.LOCAL_UPDATES)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_manager)
        val pager = findViewById<ViewPager>(R.id.download_pager)
        val adapter = SectionsPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        adapter.setFragmentList(listOf(BmDownloadManagerFragment.newInstance(intent.extras), boxUpdates, localUpdates))
        pager.adapter = adapter
        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        pager.offscreenPageLimit = 2
        tabs = findViewById<TabLayout>(R.id.download_tabs).also { it.setupWithViewPager(pager) }
        showTitles()
    }

    /** 下载中的任务数 */
    fun notifyNum(count: Int) {
        counts[0] = count
        showTitles()
    }

    /** 任务删除后，更新页重新读取 */
    fun downloadUpdate() {
        if (boxUpdates.isAdded) boxUpdates.refreshAdapter()
        if (localUpdates.isAdded) localUpdates.refreshAdapter()
    }

    /** type 为 DownloadUpdateFragment.BOX_UPDATES 或 LOCAL_UPDATES */
    fun updateSize(count: Int, type: Int) {
        // Example: type 0 writes counts[1] and type 1 writes counts[2]; the download count stays
        // in counts[0].
        counts[type + 1] = count
        showTitles()
    }

    private fun showTitles() {
        // Counts set before the tabs exist are kept and shown by the call in onCreate.
        val tabs = tabs ?: return
        for (i in titles.indices) {
            tabs.getTabAt(i)?.text = if (counts[i] > 0) "${titles[i]}(${counts[i]})" else titles[i]
        }
    }
}
