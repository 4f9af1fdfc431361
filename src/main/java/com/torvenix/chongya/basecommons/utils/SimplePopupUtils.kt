/*
 * Shows a popup with one text option under an anchor view, using the anchor's context when no
 * context is given.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

/**
 * 单个选项的弹窗，点击选项回调并关闭
 */
object SimplePopupUtils {
    fun showSimplePopup(anchor: View, context: Context?, text: String, onClick: (Any?) -> Unit) {
        val ctx = context ?: anchor.context
        val option = TextView(ctx).apply {
            this.text = text
            setTextColor(Color.parseColor("#202225"))
            // setPadding takes raw pixels, not dp.
            setPadding(32, 24, 32, 24)
        }
        // The final true makes the popup focusable, so the back key and taps outside it close it.
        val popup = PopupWindow(option, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // The popup closes before the callback runs, and the callback always receives null.
        option.setOnClickListener {
            popup.dismiss()
            onClick(null)
        }
        popup.showAsDropDown(anchor)
    }
}
