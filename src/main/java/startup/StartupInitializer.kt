/*
 * Initialises the ARouter page router with the application context, which must be an Application
 * or the cast throws.
 */
package startup

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 启动时初始化的第三方组件
 */
object StartupInitializer {
    fun create(context: Context) {
        // 页面路由
        ARouter.init(context.applicationContext as Application)
    }
}
