/*
 * Supplies the activity's default ViewModel factory as a no-argument function, the shape a lazy
 * view-model delegate takes as its factory producer.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class AppDetailsVmFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Read on each call, so the activity's current factory is returned.
        return activity.defaultViewModelProviderFactory
    }
}
