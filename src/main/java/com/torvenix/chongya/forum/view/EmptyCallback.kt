/*
 * Supplies the empty-state layout to LoadSir; the class itself is the key that showCallback uses
 * to select this page.
 */
package com.torvenix.chongya.forum.view

import com.kingja.loadsir.callback.Callback
import com.torvenix.chongya.basecommons.R

/**
 * 空数据页
 */
class EmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.loadsir_layout_empty
}
