/*
 * Presents a permission request dialog that runs the caller's next action only when the user
 * confirms. Instances come only from createNewDialog. The init block sets up the window, content
 * and click handlers in one pass, so the dialog is ready as soon as it is constructed.
 */
package com.torvenix.chongya.blackbox.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.sandbox.databinding.DialogPermissionApplyBinding

class PermissionApplyDialog private constructor(
    context: Context, canceledOnTouchOutside: Boolean, val next: () -> Unit
) : Dialog(context) {

    var binding: DialogPermissionApplyBinding? = null

    companion object {
        fun createNewDialog(
            context: Context, canceledOnTouchOutside: Boolean, next: () -> Unit
        ): PermissionApplyDialog {
            return PermissionApplyDialog(context, canceledOnTouchOutside, next)
        }
    }

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This must run before setContentView below, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.let {
            val layoutParams = it.attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = layoutParams
        }
        this.binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            com.torvenix.chongya.sandbox.R.layout.dialog_permission_apply, null, false
        )
        binding?.root?.let {
            setContentView(it)
        }
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        window?.setWindowAnimations(com.torvenix.chongya.basecommons.R.style.IOSAnimStyle)
        initView()
    }

    private fun initView() {
        binding?.run {
            // Cancel only dismisses, so next never runs on this path.
            tvCancel?.clickNoRepeat {
                dismiss()
            }
            tvConfirm?.clickNoRepeat {
                // next runs before dismiss, so it executes while the dialog is still showing.
                next()
                dismiss()
            }
        }
    }
}
