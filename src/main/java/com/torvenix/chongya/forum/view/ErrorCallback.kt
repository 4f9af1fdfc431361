/*
 * Supplies the failure layout to LoadSir; ForumLoader and the list screens select it by this
 * class.
 */
package com.torvenix.chongya.forum.view

import com.kingja.loadsir.callback.Callback
import com.torvenix.chongya.basecommons.R

/**
 * 加载失败页
 */
class ErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.loadsir_layout_error
}
