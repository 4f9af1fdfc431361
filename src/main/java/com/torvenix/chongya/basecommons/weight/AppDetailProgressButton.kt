/*
 * Download button made of a horizontal progress bar with a centred label stacked over it in a
 * FrameLayout. As a StatusUpdateCallback it takes a download record and maps it to a label through
 * statusText and to a bar fill through updateProgress. The bar's max is 100, so progress is read
 * as a percentage.
 */
package com.torvenix.chongya.basecommons.weight

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.torvenix.downframework.data.entity.GameDownloadInfo
import download.callback.StatusUpdateCallback

/**
 * 详情页下载按钮：进度条上显示下载状态
 */
open class AppDetailProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), StatusUpdateCallback {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        progressDrawable.setTint(Color.parseColor("#2D5254"))
    }
    private val textView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        text = "Download"
    }

    init {
        background = GradientDrawable().apply { setColor(Color.parseColor("#36393F")) }
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun updateStatus(info: GameDownloadInfo) {
        setText(info)
        // When appStatus is 2 or state is 5 the bar is emptied, so only the label shows the state;
        // otherwise the record's progress fills the bar.
        updateProgress(if (info.appStatus == 2 || info.state == 5) 0 else info.progress)
    }

    fun updateProgress(progress: Int) {
        progressBar.progress = progress
    }

    fun setProgress(progress: Int) = updateProgress(progress)

    fun setProgressBarVisibility(visibility: Int) {
        progressBar.visibility = visibility
    }

    fun setText(info: GameDownloadInfo) {
        textView.text = statusText(info)
    }

    companion object {
        /** The button word for a download record's state. */
        @JvmStatic
        fun statusText(info: GameDownloadInfo): String = when {
            info.appStatus == 2 -> "Open"
            info.appStatus == 1 -> "Installing"
            info.state == 5 -> "Install"
            info.state == 7 -> "Update"
            info.state == 0 || info.state == 1 -> "Waiting"
            info.state == 2 -> "${info.progress}%"
            info.state == 3 -> "Retry"
            info.state == 4 -> "Continue"
            else -> "Download"
        }
    }
}
