/*
 * Keeps one process-wide overlay window that shows the progress of a single download task; a tap
 * on it opens the install page. setAppInfo binds a task and shows the window, updateProgress feeds
 * it and ignores other appIds, and hide removes the window and unbinds the task. The window is
 * built lazily and only with overlay permission, so show may do nothing.
 */
package com.torvenix.chongya.basecommons.baseFloat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.torvenix.downframework.data.entity.GameDownloadInfo

/**
 * 最小化的 mod 下载安装悬浮窗：显示进度，点击回到下载安装页
 */
@SuppressLint("StaticFieldLeak")
class FloatManager private constructor(context: Context) {
    /**
     * The application context keeps this singleton from pinning an activity; the given context
     * serves only if it has none.
     */
    private val appContext: Context = context.applicationContext ?: context
    private val windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var floatView: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var tvProgress: TextView? = null

    /** 悬浮窗对应的下载任务 */
    var appInfo: GameDownloadInfo? = null
        private set

    /**
     * appInfo is set first because show returns early without it and updateProgress drops an
     * update whose appId differs.
     */
    fun setAppInfo(info: GameDownloadInfo) {
        appInfo = info
        show()
        updateProgress(info, appContext)
    }

    fun updateProgress(info: GameDownloadInfo, context: Context) {
        // With task 7 bound, an update for task 9 is dropped; an update for task 7 at 45 sets the
        // bar to 45 of 100 and the text to 45%.
        val current = appInfo ?: return
        if (current.appId != info.appId) return
        appInfo = info
        progressBar?.progress = info.progress
        tvProgress?.text = "${info.progress}%"
    }

    fun show() {
        if (appInfo == null) return
        // Without overlay permission createView stores nothing, so a later show tries again.
        val view = floatView ?: createView() ?: return
        view.visibility = View.VISIBLE
    }

    /**
     * Keeps the window attached and appInfo bound, so show makes it visible again without
     * rebuilding it.
     */
    fun setViewGone() {
        floatView?.visibility = View.GONE
    }

    fun hide(appId: Long) {
        if (appInfo?.appId == appId) hide()
    }

    fun hide() {
        floatView?.let {
            // hide leaves progressBar and tvProgress pointing at the removed views until the next
            // createView replaces them.
            if (it.parent != null) windowManager.removeView(it)
        }
        floatView = null
        appInfo = null
    }

    private fun createView(): LinearLayout? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(appContext)) return null
        val view = LinearLayout(appContext).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(0xCC000000.toInt())
            setPadding(16, 16, 16, 16)
        }
        val bar = ProgressBar(appContext, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        val text = TextView(appContext).apply { setTextColor(0xFFFFFFFF.toInt()) }
        view.addView(bar, LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT))
        view.addView(text)
        view.setOnClickListener { openInstallPage() }
        // FLAG_NOT_FOCUSABLE lets key input reach the app below while the bubble still takes taps;
        // the padding and bar width above are raw pixels, not dp.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        windowManager.addView(view, params)
        floatView = view
        progressBar = bar
        tvProgress = text
        return view
    }

    private fun openInstallPage() {
        val info = appInfo ?: return
        try {
            val clazz = Class.forName("com.torvenix.chongya.sandbox.ui.activity.ModDownloadInstallActivity")
            val intent = Intent(appContext, clazz)
            intent.putExtra("apk_info", info)
            // Starting an activity from the application context needs a new task; a class that
            // cannot be found is only logged.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            appContext.startActivity(intent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        @Volatile
        private var instance: FloatManager? = null

        @JvmStatic
        fun getInstance(context: Context): FloatManager =
            instance ?: synchronized(this) {
                instance ?: FloatManager(context).also { instance = it }
            }
    }
}
