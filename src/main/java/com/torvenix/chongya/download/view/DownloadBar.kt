/*
 * A vertical view with a horizontal progress bar above a row that holds a status label and a size
 * label. Callers push every value in through the setters. The only processing here is rendering
 * the size text as HTML.
 */
package com.torvenix.chongya.download.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.torvenix.chongya.download.utils.DownloadUtils

/**
 * 下载进度条，下方左侧为状态（速度、暂停），右侧为大小
 */
class DownloadBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * With max set to 100, setProgressBar takes a percentage; for example, 37 fills 37% of the
     * bar.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    private val statusView = TextView(context).apply { setTextColor(Color.parseColor("#8A9197")); textSize = 12f }
    private val sizeView = TextView(context).apply { setTextColor(Color.parseColor("#8A9197")); textSize = 12f }

    init {
        orientation = VERTICAL
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val row = LinearLayout(context)
        // Zero width with weight 1 lets the status label take all the space the size label leaves,
        // which keeps the size at the right edge.
        row.addView(statusView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(sizeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setProgressBarVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so hiding the bar also removes its height and the text row
        // moves up.
        progressBar.visibility = if (visible) VISIBLE else GONE
    }

    fun setProgressBar(progress: Int) {
        // ProgressBar clamps the value to 0..100, so -5 shows as empty and 150 shows as full.
        progressBar.progress = progress
    }

    fun setStatus(status: String) {
        statusView.text = status
    }

    /** html 文本 */
    fun setSize(size: String) {
        // The text goes through DownloadUtils.fromHtml, so tags in it are rendered as styling
        // rather than shown literally.
        sizeView.text = DownloadUtils.fromHtml(size)
    }
}
