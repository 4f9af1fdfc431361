/*
 * A shared click handler typed as (Any?) -> Unit that forwards to an empty View overload, so a
 * click does nothing.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import android.view.View

object InstallLocallyClickNoOp : (Any?) -> Unit {
    operator fun invoke(it: View) {

    }

    override fun invoke(p1: Any?) {
        // Does nothing on click; casting a non-View argument throws ClassCastException.
        invoke(p1 as View)
    }
}
