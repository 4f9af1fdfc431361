/*
 * Shows the item's option sheet at full width with a bottom animation, and each of its four
 * buttons dismisses it. Two buttons pass a choice code and the item position to onSelectCustom,
 * and the other two only call onClose.
 */
package com.torvenix.chongya.blackbox.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.forum.dialog.CommonOptionDialog
import com.torvenix.chongya.sandbox.databinding.DialogModUninstallBinding
import constants.AppConstants

/**
 * Bottom sheet with two actions for the item at position. The bundle argument is not read here.
 */
class CustomModUnInstallDialog(
    bundle: Bundle,
    position: Int,
    context: Context?,
    onSelectCustom: (Int, Int) -> Unit,
    onClose: () -> Unit
) : CommonOptionDialog(context) {
    /**
     * Inflated with no parent, so the window width comes from the setLayout call below rather than
     * from the layout's root params.
     */
    val binding: DialogModUninstallBinding = DialogModUninstallBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        setContentView(binding.root)
        //弹框宽度铺满
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置弹框动画
        window?.setWindowAnimations(com.torvenix.chongya.basecommons.R.style.BottomAnimStyle)

        binding.confirmUninstall.clickNoRepeat {
            // The uninstall confirmation reports COMMON_ONE and the shortcut button reports
            // COMMON_TWO. Both call back before dismissing.
            onSelectCustom.invoke(AppConstants.COMMON_ONE, position)
            dismiss()
        }
        binding.cancel.clickNoRepeat {
            // The close paths dismiss first and call onClose afterwards, which is the reverse of
            // the selection order.
            dismiss()
            onClose.invoke()
        }
        binding.dialogClose.clickNoRepeat {
            dismiss()
            onClose.invoke()
        }
        binding.appShoruct.clickNoRepeat {
            onSelectCustom.invoke(AppConstants.COMMON_TWO,position)
            dismiss()
        }
    }

}
