package com.torvenix.chongya.basecommons.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 把一段文字着色后放进 TextView，可限制行数
 */
class SpanTextHelper(private val textView: TextView?, private val content: String?) {
    @ColorRes
    private var colorRes = 0
    private var lines = 0

    fun setSpanTextColor(@ColorRes colorRes: Int): SpanTextHelper {
        this.colorRes = colorRes
        return this
    }

    fun setLines(lines: Int): SpanTextHelper {
        this.lines = lines
        return this
    }

    fun createString() {
        val view = textView ?: return
        val text = SpannableString(content ?: "")
        if (colorRes != 0) {
            text.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, colorRes)), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (lines > 0) {
            view.maxLines = lines
            view.ellipsize = TextUtils.TruncateAt.END
        }
        view.text = text
    }
}
