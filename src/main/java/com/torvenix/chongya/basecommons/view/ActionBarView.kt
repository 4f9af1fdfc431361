/*
 * Title bar view inflated from view_action_bar. It exposes the back button so callers can attach
 * click handlers, plus setters for the title text, colours, background and back icon.
 */
package com.torvenix.chongya.basecommons.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvenix.chongya.basecommons.R

/**
 * 页面标题栏：返回键与居中标题
 */
class ActionBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    val backBtn: ImageButton
    private val middleTitle: TextView

    init {
        // Inflating into this view makes the layout's views its children, so this must run before
        // the findViewById calls below can find them.
        View.inflate(context, R.layout.view_action_bar, this)
        backBtn = findViewById(R.id.id_ib_view_actionBar_back)
        middleTitle = findViewById(R.id.id_tv_view_actionBar_middleTitle)
    }

    /** 标题文字资源，颜色如 "#000000" */
    fun setMiddleTitle(resId: Int, color: String) {
        middleTitle.setText(resId)
        // parseColor throws on a colour string it can't recognise.
        middleTitle.setTextColor(Color.parseColor(color))
    }

    /** 标题文字，颜色资源 */
    fun setMiddleTitle(title: String?, colorRes: Int) {
        middleTitle.text = title
        // colorRes is a resource id, not a colour value.
        middleTitle.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setActionBarBackgroundColor(color: String) {
        // Takes the same colour string format as setMiddleTitle and throws on an unrecognised
        // value.
        setBackgroundColor(Color.parseColor(color))
    }

    fun setBackBtnResource(resId: Int) {
        backBtn.setImageResource(resId)
    }
}
