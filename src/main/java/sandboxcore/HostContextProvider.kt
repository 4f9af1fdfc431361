/*
 * Returns ApplicationHolder.context, which is lateinit and must be assigned before the first call.
 */
package sandboxcore

import android.content.Context
import unnamed.ApplicationHolder

/**
 * The host app's context, as the engine holds it.
 */
object HostContextProvider {
    @JvmStatic
    fun getHostContext(): Context = ApplicationHolder.context
}
