/*
 * Forwards app start-up to the VirtualCore singleton. attachBaseContext hands over the base
 * context, and doOnCreate passes the application to applicationOnCreate before calling
 * initVirtualBox.
 */
package plugin

import android.app.Application
import android.content.Context
import com.solrotro.virtualbox_core.VirtualCore

/**
 * The app's entry into the virtual engine.
 */
object PluginManager {

    fun attachBaseContext(base: Context) {
        VirtualCore.getInstance().attachBaseContext(base)
    }

    fun doOnCreate(application: Application) {
        VirtualCore.getInstance().applicationOnCreate(application)
        VirtualCore.getInstance().initVirtualBox()
    }
}
