/*
 * Shows the earlier versions of one app in a list and links them to download state. initView
 * registers a LoadSir service over the recycler view and attaches the adapter. loadData sends the
 * view model a request built from the shared public params plus the appId and versionCode intent
 * extras. observe switches the load service to success whenever the result LiveData emits.
 * Download callbacks are cast to GameDownloadInfo and passed to the adapter.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.databinding.ActivityHistoryVersionsBinding
import com.torvenix.chongya.forum.view.LoadingCallback
import com.torvenix.chongya.mvp.ui.adapter.HistoryVersionsAdapter
import com.torvenix.chongya.vm.HistoryVersionsVM
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.ui.activity.BaseObserverFragmentActivity
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class HistoryVersionsActivity : BaseObserverFragmentActivity<ActivityHistoryVersionsBinding>() {

    private val mAdapter by lazy { HistoryVersionsAdapter(R.layout.item_history_versions) }
    private val viewModel: HistoryVersionsVM by viewModels()

    private var loadService: LoadService<*>? = null

    private fun onLoadOnClick() {
        // The retry lambda reads loadService, which this same call assigns. By the time a retry
        // tap runs, it shows the loading view and then requests the data again.
        loadService = LoadSir.getDefault().register(binding?.recyclerView) {
            loadService?.showCallback(LoadingCallback::class.java)
            loadData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history_versions
    }

    override fun getClassName(): String? {
        return null
    }

    override fun handleAppDelete(`object`: Any?) {
        // The nullable cast lets a null pass through, but any other type throws
        // ClassCastException.
        mAdapter.showException(`object` as GameDownloadInfo?)
    }

    override fun handleException(`object`: Any?) {
        mAdapter.showException(`object` as GameDownloadInfo?)
    }

    override fun initView() {
        onLoadOnClick()
        binding?.actionBarBack?.setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
    }

    override fun loadData() {
        val map = CommonParams.getPublicParams(this)
        // A missing extra falls back to appId 0 and versionCode "0".
        map["appId"] = intent.getIntExtra("appId", 0)
        map["versionCode"] = intent.getStringExtra("versionCode") ?: "0"
        viewModel.historyList(map)
    }

    override fun observe() {
        viewModel.appHistoryListLD.observe(this) {
            loadService?.showSuccess()
            // A null or empty result keeps whatever the adapter already shows, even though the
            // success view is displayed.
            if (it != null && it.size > 0) {
                mAdapter.setNewInstance(it)
            }
        }
    }

    override fun updateProgress(`object`: Any?): Int {
        // This cast is non-null, so a null object throws here.
        mAdapter.updateProgress(`object` as GameDownloadInfo)
        return 0
    }

}
