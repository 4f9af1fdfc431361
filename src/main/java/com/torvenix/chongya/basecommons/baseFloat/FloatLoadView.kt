/*
 * Adds a loading icon straight into an activity's decor view, anchored bottom-right, and removes
 * it again; show and recycle pair up, and the view field is what keeps a second show from stacking
 * a second icon.
 */
package com.torvenix.chongya.basecommons.baseFloat

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torvenix.chongya.basecommons.R

/**
 * mod 下载安装启动时盖在页面右下角的加载图标
 */
class FloatLoadView(val activity: Activity) {
    private var view: View? = null

    fun show() {
        if (view != null || activity.isFinishing) return
        val decor = activity.window.decorView as ViewGroup
        val loading = LayoutInflater.from(activity).inflate(R.layout.float_mod_loading_icon, decor, false)
        val params = FrameLayout.LayoutParams(loading.layoutParams.width, loading.layoutParams.height)
        params.gravity = Gravity.END or Gravity.BOTTOM
        // This is 80 dp in pixels: at density 3.0 it is 240 px from the bottom and 60 px from the
        // right.
        val margin = (activity.resources.displayMetrics.density * 80).toInt()
        params.bottomMargin = margin
        params.rightMargin = margin / 4
        decor.addView(loading, params)
        view = loading
    }

    fun recycle() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }
}
