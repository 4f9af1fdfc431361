/*
 * A centered white label on a rounded, filled background. Each call to setText(info) replaces the
 * label with the wording AppDetailProgressButton.statusText derives from the given
 * GameDownloadInfo.
 */
package com.torvenix.chongya.download.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.torvenix.chongya.basecommons.weight.AppDetailProgressButton
import com.torvenix.downframework.data.entity.GameDownloadInfo

/**
 * 下载列表的操作按钮，文字随下载状态变化
 */
class BmProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#2D5254"))
            // The radius is 16 dp converted to pixels, for example 32 px at density 2.
            cornerRadius = 16 * resources.displayMetrics.density
        }
    }

    /**
     * This is an extra overload beside TextView's setText(CharSequence), so plain text can still
     * be set directly.
     */
    fun setText(info: GameDownloadInfo) {
        text = AppDetailProgressButton.statusText(info)
    }
}
