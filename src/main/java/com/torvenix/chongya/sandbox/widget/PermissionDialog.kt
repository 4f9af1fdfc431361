/*
 * Dialog that shows a caller-supplied explanation and exposes its two buttons, leaving their click
 * handling to whoever creates it.
 */
package com.torvenix.chongya.sandbox.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.torvenix.chongya.R

/**
 * 32位沙箱存储权限说明弹窗：确认去授权，取消按钮默认隐藏
 */
class PermissionDialog(context: Context?, cancelable: Boolean, description: String) :
    Dialog(context!!) {

    /**
     * No listener is set in this class; callers attach their own.
     */
    val btnCancel: View
    val btnConfirm: View

    init {
        // Inflated without a parent view; the context is non-null here because the superclass call
        // already applied !! to it.
        val view = LayoutInflater.from(context).inflate(R.layout.sandbox_permission_dialog, null)
        setContentView(view)
        setCancelable(cancelable)
        view.findViewById<TextView>(R.id.tv_permission_description).text = description
        btnCancel = view.findViewById(R.id.btn_permission_cancel)
        btnConfirm = view.findViewById(R.id.btn_permission_confirm)
    }
}
