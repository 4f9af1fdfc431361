/*
 * Holds one empty static method, marked as available since Kotlin 1.6.
 */
package app.annotation;

import kotlin.SinceKotlin;

public final class JvmRepeatableKt {
    @SinceKotlin(version = "1.6")
    public static void JvmRepeatable$annotations() {
    }
}
