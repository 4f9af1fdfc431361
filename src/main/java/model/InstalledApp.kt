/*
 * Mutable holder describing one app candidate; getLetters derives an index letter from its name.
 */
package model

import android.graphics.drawable.Drawable

/**
 * An app that can be added to the sandbox: installed on the device or an APK file in storage.
 */
class InstalledApp {
    var packageName: String = ""
    var exitName: String? = null
    var cloneMode: Boolean = false
    var path: String = ""
    var icon: Drawable? = null
    var name: CharSequence = ""
    var targetSdkVersion: Int = 0
    var addHostProject: Boolean = false

    /**
     * First letter of the name in upper case, "#" when it is no letter.
     */
    fun getLetters(): String {
        // An empty name gives #, as does a first character that is a digit or an accented or
        // non-Latin letter such as É.
        val c = name.firstOrNull()?.uppercaseChar() ?: return "#"
        return if (c in 'A'..'Z') c.toString() else "#"
    }
}
