/*
 * Wraps a Kotlin function as a LiveData Observer that hands each changed value to it.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class AppDetailsActivityObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    /**
     * Two wrappers are equal when they hold the same function, and hashCode comes from that
     * function too, so equality lookups match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(o: Any?) {
        function.invoke(o)
    }
}
