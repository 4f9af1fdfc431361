/*
 * Shows the contact-us screen, bound to a FeedbackVM through data binding, with a titled white
 * action bar whose back button closes the screen. The view model drives the screen through two
 * LiveData streams: one raises a loading dialog, and the other dismisses it and closes the screen
 * when the report succeeds.
 */
package com.torvenix.chongya.sandbox.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import com.torvenix.chongya.basecommons.base.DataBindingConfig
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.ActivityContactUsBinding
import com.torvenix.chongya.sandbox.vm.FeedbackVM
import java.util.Locale

class ContactUsActivity : BmBaseActivity<ActivityContactUsBinding>() {

    /**
     * The view model is a lazy delegate, so it is created on first access here even though it is
     * declared below.
     */
    override fun getDataBindingConfig() = DataBindingConfig(getLayoutId(), viewModel)

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_us
    }

    val viewModel by viewModels<FeedbackVM>()

    override fun getClassName(): String? = null

    override fun initView() {
        initActionBar()
        // The Chinese language code matches any region, so ivQq shows only when the default
        // locale's language is Chinese.
        if (TextUtils.equals("zh", Locale.getDefault().language)) {
            binding?.ivQq?.visibility = View.VISIBLE
        } else {
            binding?.ivQq?.visibility = View.GONE
        }
    }

    override fun loadData() {

    }

    override fun observe() {
        viewModel.showProgress.observe(this) {
            showProgressDialog(getString(com.torvenix.chongya.basecommons.R.string.loading))
        }
        // The dialog is dismissed on every result, but the toast and finish happen only when the
        // value is true.
        viewModel.mUserReportSuccess.observe(this) {
            dismissProgressDialog()
            if (it) {
                ToastUtils.show(this, getString(com.torvenix.chongya.basecommons.R.string.comments_have_back))
                finish()
            }
        }
    }

    private fun initActionBar() {
        binding?.actionBar?.setMiddleTitle(com.torvenix.chongya.basecommons.R.string.contact_us, "#000000")
        binding?.actionBar?.setActionBarBackgroundColor("#ffffff")
        binding?.actionBar?.setBackBtnResource(com.torvenix.chongya.basecommons.R.drawable.back_black)
        binding?.actionBar?.backBtn?.setOnClickListener { finish() }
    }
}
