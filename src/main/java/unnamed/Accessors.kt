/*
 * Writes fields on task info objects by reflection. Each setter object names one field and passes
 * the work to setDeclaredField, which walks up the class chain until it finds a declared field
 * with that name. Accessor is a field writer that does nothing, and FieldAccessor wraps a concrete
 * Field.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import java.lang.reflect.Field

open class Accessor {
    /**
     * The base write does nothing. NONE is a shared instance of this no-op writer.
     */
    open fun set(obj: Any, value: Any?) {}

    companion object {
        @JvmField
        val NONE = Accessor()
    }
}

class FieldAccessor(private val field: Field) : Accessor() {
    override fun set(obj: Any, value: Any?) {
        // Any exception from Field.set propagates, for example IllegalAccessException when the
        // field has not been made accessible.
        field.set(obj, value)
    }
}

/**
 * Sets a field declared on the object's class or one of its superclasses; missing fields are skipped.
 */
internal fun setDeclaredField(obj: Any, name: String, value: Any?) {
    var cls: Class<*>? = obj.javaClass
    while (cls != null) {
        try {
            // getDeclaredField sees only fields declared on this exact class, not inherited ones,
            // which is why the loop climbs. isAccessible lets private fields be written.
            cls.getDeclaredField(name).apply { isAccessible = true }.set(obj, value)
            return
        } catch (e: NoSuchFieldException) {
            // After Object the superclass is null, so the loop ends without setting anything.
            cls = cls.superclass
        } catch (e: Exception) {
            // Any other failure, such as an IllegalArgumentException from a value of the wrong
            // type, also ends the search without an error.
            return
        }
    }
}

object TaskInfoBaseActivitySetter {
    fun setBaseActivity(info: Any, value: ComponentName?) = setDeclaredField(info, "baseActivity", value)
}

object TaskInfoTopActivitySetter {
    fun setTopActivity(info: Any, value: ComponentName?) = setDeclaredField(info, "topActivity", value)
}

object TaskInfoNumActivitiesSetter {
    fun setNumActivities(info: Any, value: Int) = setDeclaredField(info, "numActivities", value)
}

object TaskInfoTaskIdSetter {
    fun setTaskId(info: Any, value: Int) = setDeclaredField(info, "taskId", value)
}

object TaskInfoBaseIntentSetter {
    fun setBaseIntent(info: Any, value: Intent?) = setDeclaredField(info, "baseIntent", value)
}

object RecentTaskBaseIntentSetter {
    fun setBaseIntent(info: Any, value: Intent?) = setDeclaredField(info, "baseIntent", value)
}

object RecentTaskNumActivitiesSetter {
    fun setNumActivities(info: Any, value: Int) = setDeclaredField(info, "numActivities", value)
}

object RecentTaskBaseActivitySetter {
    fun setBaseActivity(info: Any, value: ComponentName?) = setDeclaredField(info, "baseActivity", value)
}

object RecentTaskTopActivitySetter {
    fun setTopActivity(info: Any, value: ComponentName?) = setDeclaredField(info, "topActivity", value)
}
