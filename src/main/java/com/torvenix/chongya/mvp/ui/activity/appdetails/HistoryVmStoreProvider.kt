/*
 * Lets the activity's store be passed wherever a () -> ViewModelStore function is expected; each
 * call reads the store afresh.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class HistoryVmStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Returns the activity's own store, so ViewModels follow its lifetime.
        return activity.viewModelStore
    }
}
