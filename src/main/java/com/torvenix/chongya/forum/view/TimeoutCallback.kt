/*
 * Supplies the no-network layout to LoadSir; it is chosen when a load fails with no connection.
 */
package com.torvenix.chongya.forum.view

import com.kingja.loadsir.callback.Callback
import com.torvenix.chongya.basecommons.R

/**
 * 网络异常页
 */
class TimeoutCallback : Callback() {
    override fun onCreateView(): Int = R.layout.loadsir_layout_timout
}
