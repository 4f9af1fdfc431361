/*
 * Offers to install or update a separate component, choosing the title string by type (0 versus
 * any other value) and showing the version name and notes from the stored record. A tap on the
 * update button marks the download as started, disables the button and reports to the listener;
 * the caller then feeds progress in through updateProgress. From then on the close icon calls
 * callBacks, when one is set, instead of the listener's negative handler. Dismissal is always left
 * to the listener or the callback.
 */
package com.torvenix.chongya.basecommons.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.databinding.FragmentDialogUpdateSandboxBinding

/**
 * 32 位插件安装/更新弹窗。type 0：未安装，1：已安装有新版本。
 * 下载开始后关闭弹窗走 callBacks（后台继续下载）。
 */
class UpdateSandboxDialogFragment : DialogFragment() {

    var binding: FragmentDialogUpdateSandboxBinding? = null
        private set

    private var versionInfo: UpdateSandboxVersion.VersionInfo? = null
    private var type = 0
    private var cancelOutside = true
    private var listener: OnButtonClickListener? = null
    private var callBacks: (() -> Unit)? = null
    /**
     * Set only by the update button, and never reset to false within this instance.
     */
    private var downloading = false

    interface OnButtonClickListener {
        fun onPositiveClick(view: View?)

        fun onNegativeClick(view: View?)
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }

    fun setCallBacks(callBacks: () -> Unit) {
        this.callBacks = callBacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = DataBindingUtil.inflate<FragmentDialogUpdateSandboxBinding>(
            inflater, R.layout.fragment_dialog_update_sandbox, container, false
        )
        binding = b
        isCancelable = cancelOutside
        b.tvTitle.text = getString(if (type == 0) R.string.install_32_bit_title else R.string.update_32_bit_title) +
                " ${versionInfo?.packageVersionName ?: ""}"
        b.tvFragmentUpdateUpdateInfo.text = versionInfo?.content
        b.tvFragmentUpdateUpdate.setOnClickListener {
            downloading = true
            // Disabling clicks stops a second tap from starting the download again.
            it.isClickable = false
            listener?.onPositiveClick(it)
        }
        b.ivClose.setOnClickListener {
            val background = callBacks
            // Before any download starts, or when no callBacks is set, close goes to
            // onNegativeClick.
            if (downloading && background != null) background() else listener?.onNegativeClick(it)
        }
        return b.root
    }

    /**
     * Does nothing before onCreateView has set binding; a value of 45 sets the bar to 45 and the
     * button text to 45%.
     */
    fun updateProgress(progress: Int) {
        binding?.pbProgressButtonProgressBar?.progress = progress
        binding?.tvFragmentUpdateUpdate?.text = "$progress%"
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            versionInfo: UpdateSandboxVersion.VersionInfo?,
            type: Int,
            cancelOutside: Boolean = true
        ): UpdateSandboxDialogFragment = UpdateSandboxDialogFragment().apply {
            this.versionInfo = versionInfo
            this.type = type
            this.cancelOutside = cancelOutside
        }
    }
}
