/*
 * Lets other modules ask the main screen whether its mod or home tab is showing, and fetch views
 * from it.
 */
package callback

import android.content.Context
import android.view.View

/**
 * 主页面对外提供的状态与视图
 */
interface MainAppCallback {
    fun getMainActivity(context: Context): Boolean

    fun modFragmentIsVisibility(): Boolean

    fun homeFragmentIsVisibility(): Boolean

    fun getModTabImage(): View?

    fun getHomeFragmentMI(): View?
}
