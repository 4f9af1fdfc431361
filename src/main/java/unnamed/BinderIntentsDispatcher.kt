/*
 * On invoke, hands the binder and Intent array held in two refs, plus CallOptions.userId, to
 * getIntents on an ActivityManagerInterface.
 */
package unnamed

import android.content.Intent
import android.os.IBinder
import kotlin.jvm.internal.Ref

 class BinderIntentsDispatcher(
    private val binderRef: Ref.ObjectRef<IBinder>,
    private val intentsRef: Ref.ObjectRef<Array<Intent>>
) : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        // Both refs are dereferenced at call time, so values set after construction take effect.
        return (value as ActivityManagerInterface).getIntents(
            binderRef.element,
            intentsRef.element,
            CallOptions.userId
        )
    }
}
