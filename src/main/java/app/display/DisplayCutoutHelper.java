/*
 * Writes the given cutout mode straight onto the supplied window layout parameters, with no
 * checks.
 */
package app.display;

import android.view.WindowManager;

public final class DisplayCutoutHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attrs, int value) {
        attrs.layoutInDisplayCutoutMode = value;
    }
}
