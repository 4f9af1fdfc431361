/*
 * Base fragment that inflates a data-binding layout, delays first-time loading until the fragment
 * is resumed and not hidden, and listens on EventBus for download events. The three events go to
 * overridable hooks that do nothing by default. Registration lasts from onCreate to onDestroy,
 * longer than the view, so hooks can run while baseBinding is null.
 */
package com.torvenix.downframework.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import event.AppDeleteEvent
import event.AppInstallCompletedEvent
import event.AppUninstalledEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 懒加载 Fragment：首次可见时 lazyInit；接收下载事件
 */
abstract class BaseObserverLazyFragment<T : ViewDataBinding> : Fragment() {
    var baseBinding: T? = null
        private set

    var baseContext: Context? = null
        private set

    val baseView: View?
        get() = view

    /**
     * Reset in onDestroyView, so a recreated view triggers lazyInit again on the next visible
     * resume.
     */
    private var isLoaded = false

    abstract fun getLayoutId(): Int

    abstract fun lazyInit()

    open fun initViewModel() {}

    open fun observe() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked first because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<T>(inflater, getLayoutId(), container, false)
        // Ties LiveData in the binding to the view's lifecycle, not the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        baseBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        observe()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment is skipped here; only a later onResume while visible loads it.
        if (!isLoaded && !isHidden) {
            isLoaded = true
            lazyInit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
        baseBinding?.unbind()
        baseBinding = null
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Scoped to this fragment, so each fragment instance gets its own view model.
     */
    fun <VM : ViewModel> getFragmentViewModel(modelClass: Class<VM>): VM =
        ViewModelProvider(this).get(modelClass)

    @Subscribe
    open fun onEvent(event: AppDeleteEvent) {
        handleAppDelete(event.`object`)
    }

    @Subscribe
    open fun onEvent(event: AppUninstalledEvent) {
        handleException(event.`object`)
    }

    @Subscribe
    open fun onEvent(event: AppInstallCompletedEvent) {
        updateProgress(event.`object`)
    }

    open fun handleAppDelete(`object`: Any?) {}

    open fun handleException(`object`: Any?) {}

    /**
     * Returns 0 unless overridden; the event handler ignores the returned value.
     */
    open fun updateProgress(`object`: Any?): Int = 0
}
