package com.torvenix.chongya.sandboxtab

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.databinding.ViewDataBinding
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.DialogModUninstallBindingImpl
import com.torvenix.chongya.sandbox.databinding.SandboxHomeFragmentBindingImpl
import com.torvenix.chongya.sandbox.databinding.SandboxListappsActivityBindingImpl

/**
 * Until the sandbox module's DataBinderMapperImpl is in the build, DataBindingUtil cannot bind
 * its layouts: this registers the sandbox tab's. Once that mapper is in, it does nothing.
 */
object TabBindings {
    private var added = false

    fun ensure() {
        try {
            Class.forName("com.torvenix.chongya.sandbox.DataBinderMapperImpl")
            return
        } catch (e: ClassNotFoundException) {
        }
        if (added) return
        added = true
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (field.get(null) as MergedDataBinderMapper).addMapper(object : DataBinderMapper() {
            override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
                when (layoutId) {
                    R.layout.sandbox_home_fragment -> SandboxHomeFragmentBindingImpl(component, view)
                    R.layout.dialog_mod_uninstall -> DialogModUninstallBindingImpl(component, view)
                    R.layout.sandbox_listapps_activity -> SandboxListappsActivityBindingImpl(component, view)
                    else -> null
                }

            override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

            override fun getLayoutId(tag: String?): Int = 0

            override fun convertBrIdToString(localId: Int): String? = null
        })
    }
}
