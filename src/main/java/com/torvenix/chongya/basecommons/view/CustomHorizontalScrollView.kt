/*
 * Horizontal scroll view that reports every scroll change to one listener, passing itself and the
 * new and old x and y offsets.
 */
package com.torvenix.chongya.basecommons.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * 可监听滚动位置的 HorizontalScrollView
 */
class CustomHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private var scrollViewListener: ((CustomHorizontalScrollView, Int, Int, Int, Int) -> Unit)? = null

    fun setScrollViewListener(listener: (CustomHorizontalScrollView, Int, Int, Int, Int) -> Unit) {
        scrollViewListener = listener
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        // The view's own scroll handling finishes before the listener sees the new position; with
        // no listener set, nothing is reported.
        super.onScrollChanged(x, y, oldx, oldy)
        scrollViewListener?.invoke(this, x, y, oldx, oldy)
    }
}
