/*
 * Shows short toasts with the application context from any thread, and skips null contexts and
 * empty messages. show lets toasts queue up, while showSingleToast cancels the toast it showed
 * last before showing the next one.
 */
package com.torvenix.chongya.basecommons.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import com.torvenix.chongya.basecommons.base.BaseApplication

object ToastUtils {
    @SuppressLint("StaticFieldLeak")
    private var singleToast: Toast? = null
    /**
     * Lets callers on background threads hand toast work to the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(msg: String?) {
        show(BaseApplication.baseApplication, msg)
    }

    @JvmStatic
    fun show(context: Context?, msg: String?) {
        if (context == null || TextUtils.isEmpty(msg)) return
        runOnMain { Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showToast(context: Context?, msg: String?) {
        show(context, msg)
    }

    /**
     * 同一时间只显示一个 Toast
     */
    @JvmStatic
    fun showSingleToast(context: Context?, msg: String?) {
        if (context == null || TextUtils.isEmpty(msg)) return
        runOnMain {
            singleToast?.cancel()
            // singleToast is read and written only on the main thread, which keeps the cancel and
            // replace steps in order.
            singleToast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).also { it.show() }
        }
    }

    private fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }
}
