package com.torvenix.chongya.basecommons.weight

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.torvenix.downframework.data.entity.GameDownloadInfo
import download.callback.StatusUpdateCallback

/**
 * 列表里的下载按钮：文字随下载状态变化，下载中显示进度
 */
class BmDetailProgressNewButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), StatusUpdateCallback {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 13f
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#1BC47D"))
            cornerRadius = 15 * resources.displayMetrics.density
        }
        text = "Download"
    }

    fun setOnButtonListener(listener: View.OnClickListener?) {
        setOnClickListener(listener)
    }

    /** 只在下载中（文字为百分比）时刷新进度 */
    fun updateProgress(progress: Int) {
        if (text.endsWith("%")) {
            text = "$progress%"
        }
    }

    override fun updateStatus(info: GameDownloadInfo?) {
        if (info == null) return
        text = when {
            info.appStatus == 2 -> "Open"
            info.appStatus == 1 -> "Installing"
            info.appStatus == 3 && info.state != 5 -> "Update"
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
