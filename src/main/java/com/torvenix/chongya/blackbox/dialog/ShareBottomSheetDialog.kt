/*
 * Builds a bottom sheet with four share targets and forwards each tap to an optional listener set
 * from outside. The click lambdas read shareListener when tapped, so the listener can be set
 * before or after the sheet is shown. With no listener set, a tap does nothing, and taps never
 * dismiss the sheet.
 */
package com.torvenix.chongya.blackbox.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torvenix.chongya.sandbox.R

class ShareBottomSheetDialog : BottomSheetDialogFragment() {

    interface OnShareClickListener {
        fun onShareFacebook()
        fun onShareInstagram()
        fun onShareTwitter()
        fun onShareWhatsApp()
    }

    private var shareListener: OnShareClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The views exist only after setContentView, so the lookups below must come after it.
        dialog.setContentView(R.layout.dialog_share_sheet)

        val shareFacebook = dialog.findViewById<TextView>(R.id.tv_fackbook)
        val shareTwitter = dialog.findViewById<TextView>(R.id.tv_twitter)
        val shareWhatsApp = dialog.findViewById<TextView>(R.id.tv_whatsapp)
        val shareInstagram = dialog.findViewById<TextView>(R.id.tv_instagram)
        // 设置分享点击事件
        shareFacebook.setOnClickListener {
            shareListener?.onShareFacebook()
        }
        shareTwitter.setOnClickListener {
            shareListener?.onShareTwitter()
        }
        shareWhatsApp.setOnClickListener {
            shareListener?.onShareWhatsApp()
        }
        shareInstagram.setOnClickListener {
            shareListener?.onShareInstagram()
        }
        return dialog
    }

    /**
     * Passing null turns all four buttons into no-ops without removing their click handlers.
     */
    fun setOnShareClickListener(listener: OnShareClickListener?) {
        this.shareListener = listener
    }
}
