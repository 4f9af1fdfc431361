/*
 * Builder that colours a whole string and limits its line count before setting it on a TextView.
 * Set the colour and lines first, then call createString; nothing happens when the view is null.
 */
package com.torvenix.chongya.basecommons.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * 给文字着色并限制行数
 */
class SpanTextHelper(private val textView: TextView?, private val text: String?) {
    private var colorRes = 0
    private var lines = 0

    fun setSpanTextColor(colorRes: Int): SpanTextHelper {
        this.colorRes = colorRes
        return this
    }

    fun setLines(lines: Int): SpanTextHelper {
        this.lines = lines
        return this
    }

    fun createString() {
        val view = textView ?: return
        val content = SpannableString(text ?: "")
        // A colour of 0 or an empty text skips the span, and a null text still sets an empty
        // string on the view.
        if (colorRes != 0 && content.isNotEmpty()) {
            content.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(view.context, colorRes)),
                0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Zero lines leaves the view's existing max lines and ellipsis untouched.
        if (lines > 0) {
            view.maxLines = lines
            view.ellipsize = TextUtils.TruncateAt.END
        }
        view.text = content
    }
}
