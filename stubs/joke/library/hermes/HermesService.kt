// Stand-in for the Hermes IPC library (not served here): the service an app exposes to other
// apps. Binding it gives an Endpoint that dispatches calls, by ClassId and MethodId, to the
// objects the app serves.
package joke.library.hermes

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import joke.library.hermes.annotation.ClassId
import joke.library.hermes.annotation.MethodId
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

open class HermesService : Service() {

    internal fun attach(context: Context) = attachBaseContext(context)

    override fun onBind(intent: Intent?): IBinder? {
        val pkg = intent?.component?.packageName ?: return null
        // the classes the package registered with Hermes, by ClassId
        return Endpoint(pkg, Hermes.registered(pkg))
    }

    class Endpoint(val packageName: String, private val classes: Map<String, Class<*>>) : Binder() {

        fun call(classId: String, methodId: String, args: Array<out Any?>): Any? {
            val target = Hermes.instanceOf(packageName, classId, classes[classId]
                ?: throw IllegalStateException("$packageName serves no $classId"))
            val method = findMethod(target.javaClass, methodId, args.size)
                ?: throw IllegalStateException("$classId has no method $methodId")
            try {
                return method.invoke(target, *args)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }

        private fun findMethod(cls: Class<*>, methodId: String, count: Int): Method? {
            val all = cls.methods.toList() + cls.interfaces.flatMap { it.methods.toList() }
            val m = all.firstOrNull {
                it.parameterCount == count && it.getAnnotation(MethodId::class.java)?.value == methodId
            } ?: all.firstOrNull { it.parameterCount == count && it.name == methodId } ?: return null
            return cls.getMethod(m.name, *m.parameterTypes)
        }
    }

    class HermesService0 : HermesService()

    companion object {
        fun classId(cls: Class<*>): String = cls.getAnnotation(ClassId::class.java)?.value ?: cls.name
        fun methodId(m: Method): String = m.getAnnotation(MethodId::class.java)?.value ?: m.name
    }
}
