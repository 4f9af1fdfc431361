/*
 * List-row download button that behaves exactly like AppDetailProgressButton and adds
 * setOnButtonListener, which sets the whole view's click listener.
 */
package com.torvenix.chongya.basecommons.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 列表里的下载按钮
 */
class BmDetailProgressNewButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppDetailProgressButton(context, attrs) {

    fun setOnButtonListener(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }
}
