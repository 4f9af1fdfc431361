/*
 * Turns a Boolean install outcome into an AloneInstallCallback result. False reports code 0 and
 * true reports code 1, each time with a null second argument.
 */
package com.torvenix.chongya.blackbox.view

import android.util.Log
import com.solrotro.virtualbox_fun_impl.AloneInstallCallback

class AloneModInstallCallback(private val resultCallBack: AloneInstallCallback): (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        Log.w("sandbox", "it == " + it)
        if(!it){
            resultCallBack.onInstallResult(0, null)
        }else{
            resultCallBack.onInstallResult(1, null)
        }
    }
}
