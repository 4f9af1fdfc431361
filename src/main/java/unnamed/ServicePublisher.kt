/*
 * Stores a binder, an Intent and a token, and on invoke passes all three in that order to
 * publishService on a ServiceBridge.
 */
package unnamed

import android.content.Intent
import android.os.IBinder

 class ServicePublisher(
    private val binder: IBinder,
    private val intent: Intent,
    private val token: IBinder
) : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        return (value as ServiceBridge).publishService(binder, intent, token)
    }
}
