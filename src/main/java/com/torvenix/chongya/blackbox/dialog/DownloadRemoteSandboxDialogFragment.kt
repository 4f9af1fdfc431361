/*
 * Shows a download prompt that cannot be cancelled and whose two buttons forward clicks to
 * listeners the caller sets, then switches to a progress bar. Create it with newInstance so the
 * type argument exists. onCreateView builds the binding, and showProgress and updateProgress
 * change views only after that. The dialog never dismisses itself, so the caller decides when it
 * closes.
 */
package com.torvenix.chongya.blackbox.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.utils.DensityUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.sandbox.databinding.DialogDownloadSandboxBinding
import display.ScreenUtils

class DownloadRemoteSandboxDialogFragment : DialogFragment() {

    /**
     * Stays null until onCreateView runs, so progress calls made before then have no effect.
     */
    private var binding: DialogDownloadSandboxBinding? = null
    var confirmListener: View.OnClickListener? = null
    var closeListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogDownloadSandboxBinding.inflate(LayoutInflater.from(context), null, false)
        initView()
        // Back presses and outside touches cannot close the dialog, so only the listeners' owner
        // can.
        this.isCancelable = false
        return binding?.root
    }

    private fun initView() {
        val type = arguments?.getInt("type")
        // With no arguments bundle the type is null and gets the website wording. Only type 0
        // keeps the layout's own text, so newInstance(1) shows the home page button.
        if (type == null || type != 0) {
            binding?.tvContent?.text = getString(R.string.go_to_website_download)
            binding?.tvInstall?.text = getString(R.string.home_page)
        }
        binding?.tvInstall?.clickNoRepeat {
            confirmListener?.onClick(it)
        }
        binding?.tvCancel?.clickNoRepeat {
            closeListener?.onClick(it)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        val window = dialog?.window
        val attributes = window?.attributes
        // Uses the dp_72 dimension as the total horizontal margin, so the dialog is the screen
        // width minus that amount.
        attributes?.width =
            ScreenUtils.getScreenWidth(context) - DensityUtils.getDimensionPixelSize(R.dimen.dp_72)
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
    }

    fun showProgress() {
        binding?.run {
            // Hiding both buttons stops their click listeners from firing while the download runs.
            tvInstall.visibility = View.INVISIBLE
            tvCancel.visibility = View.INVISIBLE
            ivFragmentUpdateRl.visibility = View.VISIBLE
        }
    }

    fun updateProgress(status: Int, progress: Int) {
        binding?.run {
            pbProgressButtonProgressBar.progress = progress
            // A progress of 42 shows as "42%".
            tvFragmentUpdateUpdate.text = "$progress%"
        }
    }

    companion object {
        fun newInstance(type: Int) = DownloadRemoteSandboxDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }
}
