/*
 * ViewPager whose swipe paging can be switched off. With pagingEnabled false, both touch hooks
 * return false without calling the parent, so swipes neither intercept child touches nor move
 * pages, while setCurrentItem still works.
 */
package com.torvenix.chongya.basecommons.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可关闭手势翻页的 ViewPager，关闭后只能通过 setCurrentItem 切换
 */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var pagingEnabled = true

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(ev)
}
