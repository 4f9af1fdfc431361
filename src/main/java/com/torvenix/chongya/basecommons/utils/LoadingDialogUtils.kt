/*
 * Shows a progress dialog that can't be cancelled and keeps it in one field so any later call can
 * dismiss it. exitDialog closes the previous dialog before showing a new one, and onDismiss always
 * clears the field.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.torvenix.chongya.basecommons.R

/**
 * 加载中弹窗，同一时间只保留一个
 */
object LoadingDialogUtils {
    private var dialog: Dialog? = null

    @JvmStatic
    fun createLoadingDialog(context: Context, msg: String?): Dialog {
        return Dialog(context, R.style.dialog_custom).apply {
            setContentView(R.layout.dialog_progress)
            findViewById<TextView>(R.id.tv_content).text = msg
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    @JvmStatic
    fun exitDialog(context: Context, msg: String?) {
        onDismiss()
        // The field is set only after show returns, so if show throws the field stays null.
        dialog = createLoadingDialog(context, msg).also { it.show() }
    }

    /** 允许返回键关闭 */
    @JvmStatic
    fun setCancelable() {
        dialog?.setCancelable(true)
    }

    @JvmStatic
    fun onDismiss() {
        try {
            dialog?.dismiss()
        } catch (e: IllegalArgumentException) {
            // 所属页面已销毁
        }
        dialog = null
    }
}
