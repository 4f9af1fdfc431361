/*
 * Supplies the loading layout to LoadSir; ForumLoader registers this class as the default page.
 */
package com.torvenix.chongya.forum.view

import com.kingja.loadsir.callback.Callback
import com.torvenix.chongya.basecommons.R

/**
 * 加载中页
 */
class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.loadsir_layout_loading
}
