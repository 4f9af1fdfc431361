/*
 * Binds sandbox apps into grid cells that show an icon, a name, an optional download percentage
 * and, in delete mode, a checkbox. The owner switches delete mode with setDel and fills prepareDel
 * with the chosen apps. convert reads both of these, so the list must be refreshed after either
 * one changes. Payload notifications go to the lighter overload, which redraws only the progress.
 */
package com.torvenix.chongya.blackbox.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrotro.virtualbox_core.bean.PackageAppData
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.utils.GlideImageLoader
import constants.AppConstants

/**
 * 沙盒应用宫格；编辑模式下可多选待卸载的应用
 */
class MODAppAdapter(data: ArrayList<PackageAppData>) :
    BaseQuickAdapter<PackageAppData, BaseViewHolder>(R.layout.item_mod_launcher_app, data) {

    //编辑模式下选中的应用
    val prepareDel: MutableList<PackageAppData> = ArrayList()

    private var isDel = false

    fun setDel(del: Boolean) {
        isDel = del
    }

    /**
     * Icon priority is the in-memory drawable first, then the URL loaded through Glide, else the
     * placeholder; every branch sets the image, so a recycled cell never keeps the old icon.
     */
    override fun convert(holder: BaseViewHolder, item: PackageAppData) {
        val icon = holder.getView<ImageView>(R.id.item_app_icon)
        if (item.icon != null) {
            icon.setImageDrawable(item.icon)
        } else if (!item.iconHttp.isNullOrEmpty()) {
            GlideImageLoader.displayImage(context, item.iconHttp, icon)
        } else {
            icon.setImageResource(R.drawable.ic_occupy)
        }
        holder.setText(R.id.item_app_name, item.name ?: "")

        bindProgress(holder, item)

        val checkBox = holder.getView<CheckBox>(R.id.item_app_checkBox)
        // Only apps whose type is 0 can be selected in delete mode, and the checked state comes
        // from prepareDel.contains, which uses PackageAppData equality.
        if (isDel && item.type == 0) {
            checkBox.visibility = View.VISIBLE
            checkBox.isChecked = prepareDel.contains(item)
        } else {
            checkBox.visibility = View.GONE
        }
        // The cell is dimmed to 40% while delLoaing is set and restored to full opacity otherwise.
        holder.itemView.alpha = if (item.delLoaing) 0.4f else 1f
    }

    /** 进度刷新（BlackboxHomeFragment.updateProgress 带 payload 通知）只改进度和 updateType */
    override fun convert(holder: BaseViewHolder, item: PackageAppData, payloads: List<Any>) {
        bindProgress(holder, item)
    }

    // 下载更新中显示进度
    private fun bindProgress(holder: BaseViewHolder, item: PackageAppData) {
        // An updateType equal to AppConstants.COMMON_TWO shows text such as "37%"; any other value
        // hides the label with GONE.
        if (item.updateType == AppConstants.COMMON_TWO) {
            holder.setText(R.id.item_app_progress, "${item.progress}%")
            holder.setVisible(R.id.item_app_progress, true)
        } else {
            holder.setGone(R.id.item_app_progress, true)
        }
    }
}
