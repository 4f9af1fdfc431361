package com.torvenix.chongya.companion

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.databinding.ViewDataBinding
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.ActivityModGameStartBindingImpl
import com.torvenix.chongya.sandbox.databinding.ActivityModStartBindingImpl

/**
 * Until the sandbox module's DataBinderMapperImpl is in the build, DataBindingUtil cannot bind
 * its layouts: this registers the ones these tests open. Once that mapper is in, it does nothing.
 */
object CompanionBindings {
    private var done = false

    fun ensure() {
        try {
            Class.forName("com.torvenix.chongya.sandbox.DataBinderMapperImpl")
            return
        } catch (e: ClassNotFoundException) {
        }
        if (done) return
        done = true
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (field.get(null) as MergedDataBinderMapper).addMapper(object : DataBinderMapper() {
            override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
                when (layoutId) {
                    R.layout.activity_mod_start -> ActivityModStartBindingImpl(component, view)
                    R.layout.activity_mod_game_start -> ActivityModGameStartBindingImpl(component, view)
                    else -> null
                }

            override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null
            override fun getLayoutId(tag: String?): Int = 0
            override fun convertBrIdToString(id: Int): String? = null
        })
    }
}
