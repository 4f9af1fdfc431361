/*
 * A click handler that accepts any argument and does nothing; the View overload is the empty body
 * that the generic invoke forwards to.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import android.view.View

object BottomBarClickNoOp : (Any?) -> Unit {
    operator fun invoke(it: View) {

    }

    override fun invoke(p1: Any?) {
        // Ignores the click; a non-View argument throws ClassCastException.
        invoke(p1 as View)
    }
}
