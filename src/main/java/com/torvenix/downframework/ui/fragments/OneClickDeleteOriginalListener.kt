/*
 * Confirms bulk deletion of the Downloading section: the right button passes the fragment's
 * current mOriginal to oneClickDelete, and other buttons do nothing.
 */
package com.torvenix.downframework.ui.fragments

import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog

internal class OneClickDeleteOriginalListener(private val fragment: BmDownloadManagerFragment) : BmCommonDialog.DialogButtonClickListener {
    override fun onViewClick(dialog: BmCommonDialog?, buttonType: Int) {
        when (buttonType) {
            BmCommonDialog.BUTTON_RIGHT -> fragment.oneClickDelete(fragment.mOriginal) // 确认
        }
    }
}
