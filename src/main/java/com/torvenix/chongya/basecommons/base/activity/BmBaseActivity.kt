/*
 * Inflates the layout through data binding, binds an optional ViewModel to its viewModel variable,
 * and then calls the subclass hooks in order. It also tracks whether the page is resumed, holds
 * back a pending sandbox-install notice until the next resume, and keeps at most one loading
 * dialog.
 */
package com.torvenix.chongya.basecommons.base.activity

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torvenix.chongya.basecommons.BR
import com.torvenix.chongya.basecommons.base.DataBindingConfig
import com.torvenix.chongya.basecommons.utils.LoadingDialogUtils
import install.event.InstallSuccessEvent
import org.greenrobot.eventbus.EventBus

/**
 * 页面基类：绑定布局后依次 initViewModel、initView、observe、loadData
 */
abstract class BmBaseActivity<T : ViewDataBinding?> : AppCompatActivity() {

    /**
     * The JVM getter is named binding so it doesn't clash with the explicit getBinding below.
     */
    @get:JvmName("binding")
    var binding: T? = null
        private set

    /** 页面是否可见 */
    var isVisibleAlone = false
        private set

    /** 不可见时收到的沙盒安装，回到前台再装 */
    private var aloneInstall = false

    private var progressDialog: Dialog? = null

    abstract fun getLayoutId(): Int

    abstract fun getClassName(): String?

    abstract fun initView()

    abstract fun loadData()

    open fun initViewModel() {}

    open fun observe() {}

    open fun getDataBindingConfig(): DataBindingConfig? = null

    fun getBinding(): T? = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = getDataBindingConfig()
        // A config's layout takes precedence over getLayoutId.
        val dataBinding = DataBindingUtil.setContentView<ViewDataBinding>(this, config?.layout ?: getLayoutId())
        // With a lifecycle owner set, LiveData read in the layout updates the views while the
        // activity is active.
        dataBinding.lifecycleOwner = this
        config?.stateViewModel?.let { dataBinding.setVariable(BR.viewModel, it) }
        @Suppress("UNCHECKED_CAST")
        binding = dataBinding as T
        initViewModel()
        initView()
        observe()
        loadData()
    }

    fun <VM : ViewModel> getActivityViewModel(modelClass: Class<VM>): VM =
        ViewModelProvider(this).get(modelClass)

    fun setAloneInstall(aloneInstall: Boolean) {
        this.aloneInstall = aloneInstall
    }

    override fun onResume() {
        super.onResume()
        isVisibleAlone = true
        // The event goes out once, and then the flag clears so later resumes do not repeat it.
        if (aloneInstall) {
            aloneInstall = false
            EventBus.getDefault().post(InstallSuccessEvent())
        }
    }

    override fun onPause() {
        super.onPause()
        isVisibleAlone = false
    }

    fun showProgressDialog(message: String) {
        // While a dialog is showing, a second request and its message are ignored.
        if (progressDialog?.isShowing == true) return
        progressDialog = LoadingDialogUtils.createLoadingDialog(this, message).also { it.show() }
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onDestroy() {
        dismissProgressDialog()
        binding?.unbind()
        super.onDestroy()
    }
}
