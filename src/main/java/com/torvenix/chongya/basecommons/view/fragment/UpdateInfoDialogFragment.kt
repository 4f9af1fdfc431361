/*
 * Shows new-version details in a DialogFragment built from a data-bound layout. newInstance stores
 * the version record, and onCreateView fills the title and the notes from it and wires the two
 * buttons to the listener. Neither button dismisses the fragment itself; that is left to the
 * listener. The binding is readable from outside but can only be set here.
 */
package com.torvenix.chongya.basecommons.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.bean.UpdateVersion
import com.torvenix.chongya.basecommons.databinding.FragmentDialogUpdateinfoBinding

/**
 * 应用更新弹窗：版本、更新内容、下载进度；强制更新时不可取消
 */
class UpdateInfoDialogFragment : DialogFragment() {

    var binding: FragmentDialogUpdateinfoBinding? = null
        private set

    private var versionInfo: UpdateVersion.VersionInfo? = null
    private var listener: OnButtonClickListener? = null

    interface OnButtonClickListener {
        fun onPositiveClick(view: View?)

        /** 暂不更新 */
        fun onClose(view: View?)
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = DataBindingUtil.inflate<FragmentDialogUpdateinfoBinding>(
            inflater, R.layout.fragment_dialog_updateinfo, container, false
        )
        binding = b
        // A forceUpdateState of 1 makes the dialog non-cancelable; a null record or any other
        // value keeps it cancelable.
        isCancelable = versionInfo?.forceUpdateState != 1
        // With no record, the title is the new-version string followed by a space and nothing
        // more.
        b.tvTitle.text = "${getString(R.string.new_version)} ${versionInfo?.versionName ?: ""}"
        b.tvFragmentUpdateUpdateInfo.text = versionInfo?.content
        b.tvFragmentUpdateUpdate.setOnClickListener { listener?.onPositiveClick(it) }
        b.ivClose.setOnClickListener { listener?.onClose(it) }
        return b.root
    }

    companion object {
        @JvmStatic
        fun newInstance(versionInfo: UpdateVersion.VersionInfo?): UpdateInfoDialogFragment =
            UpdateInfoDialogFragment().apply { this.versionInfo = versionInfo }
    }
}
