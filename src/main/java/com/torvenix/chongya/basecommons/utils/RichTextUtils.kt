/*
 * Turns an HTML string into a SpannableStringBuilder through DownloadUtils.fromHtml.
 */
package com.torvenix.chongya.basecommons.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.torvenix.chongya.download.utils.DownloadUtils

/**
 * 方法描述: 将 HTML 内容转换为富文本
 */
object RichTextUtils {
    /**
     * 内容为空时返回空的富文本
     */
    @SuppressLint("SuspiciousIndentation")
    fun setRichTextEndMore(context: Context, content: String): SpannableStringBuilder {
        val richTiele = SpannableStringBuilder()
        // Empty content skips the conversion, so the caller still gets a new builder, just with
        // nothing in it.
        if (!TextUtils.isEmpty(content))
            richTiele.append(DownloadUtils.fromHtml(content))
        return richTiele
    }
}
