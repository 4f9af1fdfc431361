/*
 * Lets the user pick games to add to the sandbox from installed apps plus APKs found on storage.
 * Loading is chained: loadData fetches installed apps on an IO coroutine into phoneApps. Its
 * observer stores them in installed and only then starts the storage scan, whose result showApps
 * merges, sorts and displays. A tap toggles the app in the adapter's selected set. confirm
 * installs each chosen app's path, posts the list on EventBus and closes with RESULT_OK.
 */
package com.torvenix.chongya.blackbox.view

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrotro.virtualbox_core.VirtualCore
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.sandbox.databinding.SandboxListappsActivityBinding
import com.torvenix.chongya.sandbox.utils.PinyinComparator
import model.InstalledApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 添加游戏：列出手机已安装的应用和存储中的 APK，选中的经 EventBus 交给沙盒首页
 */
class SandboxListAppActivity : BmBaseActivity<SandboxListappsActivityBinding>() {

    private val phoneApps = MutableLiveData<List<InstalledApp>>()
    private val storageApps = MutableLiveData<List<InstalledApp>>()
    private val adapter = ListAppAdapter()
    private var allAdd = false

    override fun getLayoutId() = com.torvenix.chongya.sandbox.R.layout.sandbox_listapps_activity

    override fun getClassName() = "沙盒添加游戏"

    override fun initView() {
        // With allAdd set, every listed app is selected again each time the list is rebuilt.
        allAdd = intent.getBooleanExtra("allAdd", false)
        binding?.appsRecyclerview?.layoutManager = LinearLayoutManager(this)
        binding?.appsRecyclerview?.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val app = adapter.getItem(position)
            // remove returns false when the app was not selected, so a single tap either deselects
            // it or selects it.
            if (!adapter.selected.remove(app)) {
                adapter.selected.add(app)
            }
            adapter.notifyItemChanged(position)
        }
        binding?.tvConfirm?.clickNoRepeat { confirm() }
    }

    override fun observe() {
        // 两个列表共用引擎里的同一个集合，先取已安装应用，再扫描存储
        phoneApps.observe(this) {
            installed.clear()
            installed.addAll(it)
            lifecycleScope.launch(Dispatchers.IO) { VirtualCore.getInstance().getStorageApps(storageApps) }
        }
        storageApps.observe(this) { showApps(it) }
    }

    private val installed = ArrayList<InstalledApp>()

    override fun loadData() {
        lifecycleScope.launch(Dispatchers.IO) { VirtualCore.getInstance().getPhoneInstallApplist(phoneApps) }
    }

    private fun showApps(storage: List<InstalledApp>) {
        val list = ArrayList<InstalledApp>(installed)
        // Storage APKs whose path matches an installed app are dropped. The check runs only
        // against the installed entries, so two storage entries with the same path both stay.
        list.addAll(storage.filter { app -> list.none { it.path == app.path } })
        list.sortWith(PinyinComparator())
        if (allAdd) {
            adapter.selected.clear()
            adapter.selected.addAll(list)
        } else {
            // Otherwise, selections that are no longer listed are dropped, which keeps selected a
            // subset of the shown data.
            adapter.selected.retainAll(list.toSet())
        }
        adapter.setList(list)
    }

    private fun confirm() {
        if (adapter.selected.isEmpty()) {
            ToastUtils.show("Please select a game")
            return
        }
        val chosen = ArrayList<InstalledApp>()
        // Walks adapter.data rather than the set, so chosen keeps the displayed pinyin order.
        for (app in adapter.data) {
            if (adapter.selected.contains(app)) {
                // 主引擎能装的走 64 位，其余交给 32 位组件
                app.addHostProject = VirtualCore.getInstance().installHostProject(app.path)
                chosen.add(app)
            }
        }
        EventBus.getDefault().post(chosen)
        setResult(Activity.RESULT_OK)
        finish()
    }

    private class ListAppAdapter :
        BaseQuickAdapter<InstalledApp, BaseViewHolder>(R.layout.item_sandbox_listapps) {
        /**
         * LinkedHashSet keeps insertion order and rejects duplicates, with membership based on
         * InstalledApp equality.
         */
        val selected: MutableSet<InstalledApp> = LinkedHashSet()

        override fun convert(holder: BaseViewHolder, item: InstalledApp) {
            holder.getView<ImageView>(R.id.item_app_icon).setImageDrawable(item.icon)
            holder.setText(R.id.item_app_name, item.name)
            holder.getView<CheckBox>(R.id.item_app_checkBox).isChecked = selected.contains(item)
        }
    }
}
