/*
 * Adapts a Kotlin lambda to a LiveData Observer and passes each new value through unchanged.
 */
package com.torvenix.chongya.mvp.ui.activity

import androidx.lifecycle.Observer

class CallbackObserver<T>(private val callback: (T?) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }
}
