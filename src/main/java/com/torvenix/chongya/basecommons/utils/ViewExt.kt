/*
 * Kotlin extensions for views, fragments and BaseQuickAdapter paging: debounced clicks, dp to
 * pixel conversion, fragment arguments and page-load handling.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter

/** 两次点击的最小间隔 */
private const val CLICK_INTERVAL = 500L

/**
 * 防重复点击
 */
fun View.clickNoRepeat(action: (View) -> Unit) {
    // Each listener keeps its own last click time, so the interval applies per view and a second
    // tap within 500 ms is dropped.
    var lastClick = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClick >= CLICK_INTERVAL) {
            lastClick = now
            action(it)
        }
    }
}

/**
 * Uses system display metrics and truncates the result, so 10 at density 2.75 gives 27.
 */
fun Int.getDp(): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics
).toInt()

fun <T : Fragment> T.withArgs(block: Bundle.() -> Unit): T {
    arguments = Bundle().apply(block)
    return this
}

/**
 * 分页数据加载完成：刷新时替换，否则追加；不足一页即没有更多
 */
fun <T> BaseQuickAdapter<T, *>.loadSuccess(isRefresh: Boolean, list: List<T>?, pageSize: Int) {
    if (isRefresh) {
        setList(list)
    } else if (!list.isNullOrEmpty()) {
        addData(list)
    }
    // A null page or one shorter than pageSize ends loading; for example, 7 items with pageSize 10
    // ends it.
    if (list == null || list.size < pageSize) {
        loadMoreModule.loadMoreEnd(isRefresh)
    } else {
        loadMoreModule.loadMoreComplete()
    }
}
