/*
 * Binds a list of updatable apps. Each row shows name, icon, a progress bar, a note with the
 * version change and size, and an operation view. The note comes from setRate, which chooses by
 * state, appStatus, modListId and isIgnoreUpdate. For a version written as "old->new",
 * getVersionSpannable builds the note with color spans placed by character offsets. Tapping the
 * icon opens a page found from the package name. The payload overload refreshes only the bar, the
 * note and the button.
 */
package com.torvenix.downframework.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import app.install.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.basecommons.utils.ImageDisplay
import com.torvenix.chongya.basecommons.utils.PageJumpUtils
import com.torvenix.chongya.download.utils.DownloadUtils
import com.torvenix.chongya.download.utils.JumpUrlUtils
import com.torvenix.chongya.download.view.BmProgressButton
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downloadframework.R

class DownloadUpdateAdapter(lists: MutableList<GameDownloadInfo>?) : BaseQuickAdapter<GameDownloadInfo, BaseViewHolder>(R.layout.item_download_update, lists), LoadMoreModule {

    @SuppressLint("ResourceAsColor")
    private fun getVersionSpannable(version: String, strSize: String): SpannableString? {
        // An empty version gives an empty note, not "Completed".
        if (TextUtils.isEmpty(version)) {
            return SpannableString("")
        }
        val split = "->".toRegex()
        // Splitting on "->" keeps any spaces around the arrow inside the parts. Offsets stay
        // correct because they count the parts' own lengths. Parts past the second are ignored.
        val version: List<String?> = version.split(split)
        var spannable: SpannableString? = null
        if (version.size >= 2) {
            if (!TextUtils.isEmpty(strSize) && !TextUtils.equals("0M", strSize)) {
                spannable = SpannableString("${version[0]} -> ${version[1]} $strSize")
                // For "1.0->1.2" and "15M", the text is "1.0 -> 1.2 15M". This span covers offsets
                // 10 to 14, the space and "15M". The added 4 is the length of " -> ".
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#8A9197")), version[0]?.length?.plus(4)?.plus(version[1]?.length!!)!!, version[0]?.length?.plus(5)?.plus(version[1]?.length!!)?.plus(strSize.length)!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                spannable = SpannableString(version[0] + " -> " + version[1])
            }

            // Colors offsets 0 to 7, which is "1.0 -> " in the example above.
            spannable?.setSpan(ForegroundColorSpan(Color.parseColor("#8A9197")), 0, version[0]?.length?.plus(4)!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Colors offsets 7 to 10, which is the new version "1.2" in the example above.
            spannable?.setSpan(ForegroundColorSpan(Color.parseColor("#03DAC5")), version[0]?.length?.plus(4)!!, version[0]?.length?.plus(4)?.plus( version[1]?.length!!)!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Reached when the version has no "->", so a plain version number shows as "Completed".
        if (spannable == null) {
            spannable = SpannableString("Completed")
        }
        return spannable
    }

    private fun setProgressBar(downloadBar: ProgressBar?,progress: Int) {
        if (downloadBar == null) {
            return
        }
        if (progress == 100) {
            downloadBar.visibility = View.INVISIBLE
        } else {
            downloadBar.visibility = View.VISIBLE
            downloadBar.setProgress(progress)
        }
    }

    private fun setRate( item: GameDownloadInfo, holder: BaseViewHolder) {

        // In the state-5 branches the operation view is always hidden.
        if (item.state == 5) {
            if (item.appStatus == 2) {
                var version: String? = ""
                if (TextUtils.isEmpty(item.version) || item.version == "null") {
                    // With appStatus 2, a missing version shows "Completed". The size is omitted
                    // when byteToM gives empty or "0M".
                    version = "Completed"
                } else {
                    version = item.version
                }
                val gameSize: String = FileUtils.byteToM(item.gameSize)
                val versionSpannable: CharSequence = DownloadUtils.fromHtml("<font color='" + "#8A9197" + "'>" + version + " </font><font color='" + "#8A9197" + "'>" + (if (TextUtils.isEmpty(gameSize) || TextUtils.equals("0M", gameSize)) "" else "$gameSize") + "</font>")
                holder.setText(R.id.item_download_list_note, versionSpannable).setGone(R.id.item_download_opration, true)
            } else {
                val gameSize: String = FileUtils.byteToM(item.gameSize)
                var versionSpannable: CharSequence? = "Completed"

                if (!TextUtils.isEmpty(item.version) && item.version != "null") {
                    // A version without "->" still ends as "Completed" through
                    // getVersionSpannable's fallback.
                    versionSpannable = getVersionSpannable(item.version, gameSize)
                }
                holder.setText(R.id.item_download_list_note, versionSpannable).setGone(R.id.item_download_opration, true)
            }
        } else {
            // States 2 and 4 show a fixed waiting note and hide the operation view.
            if (item.state == 2 || item.state == 4) {
                holder.setText(R.id.item_download_list_note, "Updating please wait").setGone(R.id.item_download_opration, true)

            } else {
                var version: String? = ""
                if (TextUtils.isEmpty(item.version) || item.version == "null") {
                    version = ""
                } else {
                    version = item.version
                }
                val gameSize: String = FileUtils.byteToM(item.gameSize)
                var versionSpannable: CharSequence? = null
                if (version != null) {
                    versionSpannable = getVersionSpannable(version, gameSize)
                }
                holder.setText(R.id.item_download_list_note, versionSpannable)
                // modListId 3 replaces the version note with "Signature Error".
                if(item.modListId == 3){
                    holder.setText(R.id.item_download_list_note, DownloadUtils.fromHtml("<font color='" + "#8A9197" + "'>Signature Error</font>"))
                }
                else{
                    holder.setText(R.id.item_download_list_note, versionSpannable)
                }
                // The operation view is shown only when isIgnoreUpdate is true.
                holder.setGone(R.id.item_download_opration, !item.isIgnoreUpdate)
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun convert(holder: BaseViewHolder, item: GameDownloadInfo) {

        holder.setText(R.id.item_download_list_title, item.appName)
        val iconView = holder.getViewOrNull<BmProgressButton>(R.id.item_download_list_action)
        iconView?.setText(item)
        // appStatus 2 or 3 hides the bar whatever progress says.
        if (item.appStatus == 2 || item.appStatus == 3) {
            setProgressBar(holder.getViewOrNull<ProgressBar>(R.id.item_recommend_progress_bar), 100)
        } else {
            setProgressBar(holder.getViewOrNull<ProgressBar>(R.id.item_recommend_progress_bar), item.progress)
        }

        setRate(item, holder)
        val icon = holder.getViewOrNull<ImageView>(R.id.item_download_list_icon)
        ImageDisplay.displayRoundImage(context, item.icon, icon)
        // This is the same view as the icon above, so tapping the icon opens the page.
        val downloadListLock = holder.getViewOrNull<View>(R.id.item_download_list_icon)
        // The listener is set on every bind, so a recycled holder's click always uses the item
        // bound to it now.
        downloadListLock?.setOnClickListener { view ->
            val jumpUrl = item.appPackageName?.let { JumpUrlUtils.getJumpUrl(it, "") }
            val bundle = Bundle()
            // A modDetailsId of 0 means the plain appId is sent instead.
            if (item.modDetailsId != 0L) {
                bundle.putString("appId", item.modDetailsId.toString())
            } else {
                bundle.putString("appId", item.appId.toString())
            }
            // When appPackageName is null, or getJumpUrl gives null, the tap does nothing.
            if (jumpUrl != null) {
                PageJumpUtils.jumpToPage(context, jumpUrl, bundle)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: GameDownloadInfo, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        // Reads only the first payload, so the caller must send at least one.
        when (val obj = payloads[0]) {
            is GameDownloadInfo -> {
                val downloadBar = holder.getViewOrNull<ProgressBar>(R.id.item_recommend_progress_bar)
                // Progress and button text come from the payload object, but the note is built
                // from item.
                setProgressBar(downloadBar, obj.progress)
                setRate(item, holder)
                val iconView = holder.getViewOrNull<BmProgressButton>(R.id.item_download_list_action)
                iconView?.setText(obj)
            }
        }
    }

}
