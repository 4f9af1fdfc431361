/*
 * Adds a reflective call to the two-argument connected overload of IServiceConnection.
 */
package unnamed

import android.app.IServiceConnection
import android.content.ComponentName
import android.os.IBinder

/**
 * The two-argument connected() of API levels before 26.
 */
fun IServiceConnection.connected(name: ComponentName, service: IBinder?) {
    // getMethod looks on the runtime class of the connection. A missing public overload throws
    // NoSuchMethodException, and an exception thrown inside connected arrives wrapped in
    // InvocationTargetException.
    javaClass.getMethod("connected", ComponentName::class.java, IBinder::class.java).invoke(this, name, service)
}
