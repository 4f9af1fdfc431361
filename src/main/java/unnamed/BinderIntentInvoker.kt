/*
 * Keeps a binder ref and an Intent, and on invoke passes both, plus CallOptions.userId, to
 * createTaskIntent on an ActivityManagerInterface.
 */
package unnamed

import android.content.Intent
import android.os.IBinder
import kotlin.jvm.internal.Ref

 class BinderIntentInvoker(
    private val binderRef: Ref.ObjectRef<IBinder>,
    private val intent: Intent
) : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        // binderRef.element is read here, so a binder stored into the ref after construction is
        // the one sent.
        return (value as ActivityManagerInterface).createTaskIntent(
            binderRef.element,
            intent,
            CallOptions.userId
        )
    }
}
