/*
 * Search screen that shows the stored history terms as chips and a row of random games from
 * AppDetailsVM. History is kept as one comma-joined string under search_history, and showHistory
 * rebuilds the chips from it, hiding the section when there are none. loadData requests random
 * games using a data id from KeyValueStore, and observe fills the row with one chip per game name.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.view.View
import android.widget.TextView
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.SpUtils
import com.torvenix.chongya.databinding.FragmentSearchKeyBinding
import com.torvenix.chongya.vm.AppDetailsVM

/**
 * 搜索页：搜索历史，下方一行推荐游戏
 */
class SearchActivity : BmBaseActivity<FragmentSearchKeyBinding>() {

    private var appDetailsVM: AppDetailsVM? = null

    override fun getLayoutId(): Int = R.layout.fragment_search_key

    override fun getClassName(): String? = null

    override fun initViewModel() {
        appDetailsVM = getActivityViewModel(AppDetailsVM::class.java)
    }

    override fun initView() {
        showHistory()
        binding?.viewDelete?.setOnClickListener {
            // Clearing stores a blank list and then redraws, which hides the history section.
            SpUtils.putString(KEY_HISTORY, "")
            showHistory()
        }
    }

    private fun showHistory() {
        // Example: "a,,b, " splits into "a", "", "b" and " ", and only a and b survive the filter.
        // A missing key gives an empty list.
        val keys = SpUtils.getString(KEY_HISTORY).orEmpty().split(',').filter { it.isNotBlank() }
        binding?.rlSearchHistory?.visibility = if (keys.isEmpty()) View.GONE else View.VISIBLE
        binding?.flowHistory?.removeAllViews()
        keys.forEach { binding?.flowHistory?.addView(chip(it)) }
    }

    private fun chip(text: String?) = TextView(this).apply {
        this.text = text
        setTextColor(0xFFFFFFFF.toInt())
        // These padding values are raw pixels, not dp.
        setPadding(16, 8, 16, 8)
    }

    override fun observe() {
        // Each emission replaces the whole row; a null list leaves the row empty.
        appDetailsVM?.randomGameList?.observe(this) { list ->
            binding?.linearAppInfo?.removeAllViews()
            list?.forEach { binding?.linearAppInfo?.addView(chip(it.name)) }
        }
    }

    override fun loadData() {
        // The data id is read from KeyValueStore under mv_app_details_dataid.
        appDetailsVM?.randomGameList(KeyValueStore.decodeInt("mv_app_details_dataid"))
    }

    companion object {
        private const val KEY_HISTORY = "search_history"
    }
}
