/*
 * Callback taking a possibly null list of AppInfoEntity. Its invoke keeps no state and returns
 * Unit.
 */
package com.torvenix.chongya.blackbox.view

import com.torvenix.chongya.basecommons.bean.AppInfoEntity

object InitRcmCallback : (List<AppInfoEntity>?) -> Unit {
    override fun invoke(it: List<AppInfoEntity>?) {
        it?.isNotEmpty()
    }
}
