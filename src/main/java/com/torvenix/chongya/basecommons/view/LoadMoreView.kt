package com.torvenix.chongya.basecommons.view

/**
 * 列表底部的加载更多：加载中、加载失败（点击重试）、没有更多
 */
typealias LoadMoreView = com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
