/*
 * Extends CoordinatorLayout only to refuse nested scrolls that include the horizontal axis, while
 * vertical-only scrolls keep the normal behaviour.
 */
package com.torvenix.chongya.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

class MyCoordinatorLayout : CoordinatorLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Axes is a bit mask, so a scroll reporting both axes is also refused; only a scroll
        // without the horizontal bit reaches super.
        return if (axes and ViewCompat.SCROLL_AXIS_HORIZONTAL != 0) {
            false//水平方向的嵌套滑动不交由CoordinatorLayout处理
        } else super.onStartNestedScroll(child, target, axes, type)
    }


}
