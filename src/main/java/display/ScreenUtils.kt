package display

import android.content.Context

object ScreenUtils {

    /** 屏幕宽度，单位 px */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
