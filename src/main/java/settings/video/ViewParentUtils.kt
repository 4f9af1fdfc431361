/*
 * Detaches a view from its parent. A null view, or a parent that is not a ViewGroup, is left
 * alone.
 */
package settings.video

import android.view.View
import android.view.ViewGroup

object ViewParentUtils {

    /** 把 view 从它的父布局中移除 */
    @JvmStatic
    fun removeViewFromParent(v: View?) {
        val parent = v?.parent
        if (parent is ViewGroup) {
            parent.removeView(v)
        }
    }
}
