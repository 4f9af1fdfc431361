/*
 * Handles a click on the two-button update dialog. If the dialog's box is checked, it stores a
 * true flag under "mod_upload_" followed by the package name. It then routes by the button that
 * was pressed.
 */
package com.torvenix.chongya.blackbox.view

import android.content.Context
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.view.dialog.BmCommonTwoButtonDialog
import com.solrotro.virtualbox_core.bean.PackageAppData

class UpdateDialogShowCallback(
    val packageName: String,
    val modAloneFragment: BlackboxHomeFragment,
    val data: PackageAppData,
    val context: Context
) :
    Function2<BmCommonTwoButtonDialog?, Int, Unit> {
    override fun invoke(dialog: BmCommonTwoButtonDialog?, which: Int) {
        // When the dialog is null, no flag is saved, but the button is still routed.
        dialog?.let {
            if (dialog.isChecked)
                KeyValueStore.encode("mod_upload_$packageName", true)
        }
        // The right button goes to the download path; any other value opens the mod start screen.
        if (which == BmCommonDialog.BUTTON_RIGHT)
            modAloneFragment.gameClickDownApp(data)
        else
            modAloneFragment.gotoModStartActivity(data, context)
    }
}
