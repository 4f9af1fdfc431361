/*
 * Text view that starts capped at three lines with a trailing ellipsis and switches between that
 * cap and no cap on each tap.
 */
package com.torvenix.chongya.basecommons.weight

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 可展开的文字：默认显示 COLLAPSED_LINES 行，点击展开或收起
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var expanded = false

    init {
        setTextColor(Color.parseColor("#8A9197"))
        textSize = 13f
        maxLines = COLLAPSED_LINES
        ellipsize = TextUtils.TruncateAt.END
        setOnClickListener {
            // The flag survives setContent, so new text keeps the current expanded or collapsed
            // state; setting another click listener replaces this toggle.
            expanded = !expanded
            maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        }
    }

    fun setContent(content: String?) {
        text = content
    }

    companion object {
        private const val COLLAPSED_LINES = 3
    }
}
