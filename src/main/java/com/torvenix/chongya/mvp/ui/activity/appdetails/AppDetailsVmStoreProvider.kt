/*
 * Supplies the activity's ViewModelStore as a no-argument function, so view models obtained
 * through it are scoped to this activity.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AppDetailsVmStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // ViewModels kept here survive configuration changes and clear when the activity finishes.
        return activity.viewModelStore
    }
}
