/*
 * Configures LoadSir's global state pages and switches a registered LoadService between its
 * content and a failure page. initLoad commits the builder that LoadSir.getDefault() uses
 * afterwards, which is how the list screens get their loading, empty, error and no-network pages.
 */
package com.torvenix.chongya.forum.utils

import android.app.Activity
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.torvenix.chongya.forum.view.EmptyCallback
import com.torvenix.chongya.forum.view.ErrorCallback
import com.torvenix.chongya.forum.view.LoadingCallback
import com.torvenix.chongya.forum.view.TimeoutCallback

object ForumLoader {
    /** 加载失败 */
    const val TYPE_ERROR = 1

    /** 没有网络 */
    const val TYPE_NETWORK = 2

    /**
     * 注册加载中、空数据、失败、网络异常页，默认显示加载中
     */
    @JvmStatic
    fun initLoad() {
        // Each state page is keyed by its class; the default makes a newly registered target start
        // on the loading page.
        LoadSir.beginBuilder()
            .addCallback(LoadingCallback())
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .addCallback(TimeoutCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .commit()
    }

    /**
     * 显示失败页：type 2 为网络异常，其他为加载失败；页面已关闭时不处理
     */
    @JvmStatic
    fun showBackImageView(activity: Activity?, loadService: LoadService<*>?, type: Int, isShow: Boolean) {
        // Returns without doing anything when the activity is gone or finishing, so late results
        // do not change a closing page.
        if (activity == null || activity.isFinishing || loadService == null) return
        if (!isShow) {
            loadService.showSuccess()
            return
        }
        // Example: type 2 shows the TimeoutCallback page, while type 1 or any other number shows
        // the ErrorCallback page.
        loadService.showCallback(if (type == TYPE_NETWORK) TimeoutCallback::class.java else ErrorCallback::class.java)
    }
}
