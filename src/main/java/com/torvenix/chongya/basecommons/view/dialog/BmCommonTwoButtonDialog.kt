/*
 * Prompt dialog with a title, a body and two buttons; type 1 also shows a checkbox, which callers
 * read through isChecked after a button press. Each button dismisses the dialog and then passes
 * BmCommonDialog's BUTTON_LEFT or BUTTON_RIGHT to the single click callback. createNewDialog is
 * the only way to build it, and it ties back-press cancelling and outside-touch cancelling to one
 * flag.
 */
package com.torvenix.chongya.basecommons.view.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.torvenix.chongya.basecommons.R

/**
 * 两个按钮的提示弹窗，type 1 带“不再提示”勾选框；左按钮回调 2，右按钮回调 3
 */
class BmCommonTwoButtonDialog private constructor(context: Context, type: Int) : CommonDialog(context) {
    private val tvTitle: TextView
    private val tvContent: TextView
    private val cbNoMore: CheckBox
    private var onClick: ((BmCommonTwoButtonDialog?, Int) -> Unit)? = null

    /**
     * Reads the checkbox state live, so it can still be read after dismissal; when type is not 1
     * the box is hidden but is still read here.
     */
    val isChecked: Boolean
        get() = cbNoMore.isChecked

    init {
        setContentView(R.layout.dialog_common_template_two)
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        cbNoMore = findViewById(R.id.cb_nomore)
        // Any type other than 1 removes the checkbox from the layout.
        cbNoMore.visibility = if (type == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_cancel).setOnClickListener { click(BmCommonDialog.BUTTON_LEFT) }
        findViewById<View>(R.id.tv_confirm).setOnClickListener { click(BmCommonDialog.BUTTON_RIGHT) }
    }

    private fun click(which: Int) {
        dismiss()
        onClick?.invoke(this, which)
    }

    fun setTitleText(title: String): BmCommonTwoButtonDialog {
        tvTitle.text = title
        return this
    }

    fun setContent(content: String): BmCommonTwoButtonDialog {
        tvContent.text = content
        return this
    }

    fun setOnClickListener(listener: (BmCommonTwoButtonDialog?, Int) -> Unit) {
        onClick = listener
    }

    companion object {
        @JvmStatic
        fun createNewDialog(context: Context, type: Int, cancelable: Boolean): BmCommonTwoButtonDialog {
            return BmCommonTwoButtonDialog(context, type).apply {
                setCancelable(cancelable)
                setCanceledOnTouchOutside(cancelable)
            }
        }
    }
}
