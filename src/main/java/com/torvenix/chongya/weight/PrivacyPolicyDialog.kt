/*
 * Builds a title-less dialog from dialog_privacy_policy with a title, scrolling content and two
 * buttons, filled in through chainable setters once a createNewDialog factory has built it. The
 * init block inflates the layout, finds the views and wires the buttons. Each button reports its
 * code to the one stored listener and then dismisses the dialog. The back key is ignored, so only
 * the buttons, or a touch outside when allowed, close it.
 */
package com.torvenix.chongya.weight

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.widget.ScrollView
import android.widget.TextView
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.utils.DensityUtils
import com.torvenix.chongya.basecommons.utils.ImageDisplay

/**
 * Private so instances come from the companion factories; canceledOnTouchOutside is applied in
 * initView.
 */
class PrivacyPolicyDialog private constructor(
    private val mContext: Context,
    private val canceledOnTouchOutside: Boolean
) : Dialog(mContext, com.torvenix.chongya.basecommons.R.style.dialog_custom) {
    private val contentView: View
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null
    private var listener: OnDialogClickListener? = null
    private var updateScrollview: ScrollView? = null
    fun getListener(): OnDialogClickListener? {
        return listener
    }

    interface OnDialogClickListener {
        fun OnViewClick(dialog: PrivacyPolicyDialog?, viewType: Int)
    }

    /**
     * Left empty so the back key never closes the dialog.
     */
    override fun onBackPressed() {}

    private fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        tvCancel = findViewById(R.id.tv_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)
        updateScrollview = findViewById(R.id.update_scrollview)
        // Keeps the scrollbar drawn instead of fading, 4dp thick after conversion to pixels.
        updateScrollview?.isScrollbarFadingEnabled = false
        updateScrollview?.setScrollBarSize(DensityUtils.dp2px(context, 4f))
        // The thumb and track drawable setters exist only from API 29, so older devices keep the
        // default scrollbar look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //垂直滚动条的绘制
            updateScrollview?.verticalScrollbarThumbDrawable =
                ImageDisplay.getBgShapeDrawable(context, 2f, "#03DAC5")
            updateScrollview?.verticalScrollbarTrackDrawable =
                ImageDisplay.getBgShapeDrawable(context, 2f, "#202225")
        }
        this.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    private fun setListener() {
        // The listener is read at click time, so one set after construction is still called;
        // cancel sends MIDDLE_VIEW (1), confirm sends RIGHT_VIEW (2), and both dismiss even with
        // no listener.
        tvCancel?.setOnClickListener {
            if (listener != null) {
                listener?.OnViewClick(this, MIDDLE_VIEW)
            }
            dismiss()
        }
        tvConfirm?.setOnClickListener {
            if (listener != null) {
                listener?.OnViewClick(this, RIGHT_VIEW)
            }
            dismiss()
        }
    }

    fun setOnClickListener(l: OnDialogClickListener?): PrivacyPolicyDialog {
        listener = l
        return this
    }

    /**
     * Sets the same field as setOnClickListener, only without returning the dialog for chaining.
     */
    fun setListener(l: OnDialogClickListener?) {
        listener = l
    }

    fun setTitleText(s: String?): PrivacyPolicyDialog {
        // A null string leaves the current text; the resId overloads have no such check.
        if (s == null) return this
        tvTitle?.text = s
        return this
    }

    fun setTitleText(resId: Int): PrivacyPolicyDialog {
        tvTitle?.setText(resId)
        return this
    }

    fun setContent(charSequence: CharSequence?): PrivacyPolicyDialog {
        if (charSequence == null) return this
        tvContent?.text = charSequence
        return this
    }

    /**
     * Kotlin picks this overload only when the argument's static type is SpannableStringBuilder;
     * only then does LinkMovementMethod make ClickableSpans such as AgreementSpan tappable, with
     * the tap highlight made transparent. A builder passed as a CharSequence goes to the overload
     * above and its links stay inert.
     */
    fun setContent(builder: SpannableStringBuilder?): PrivacyPolicyDialog {
        if (builder == null) return this
        tvContent?.text = builder
        tvContent?.highlightColor = Color.TRANSPARENT
        tvContent?.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    fun setContent(resId: Int): PrivacyPolicyDialog {
        tvContent?.setText(resId)
        return this
    }

    fun setCancel(s: String?): PrivacyPolicyDialog {
        if (s == null) return this
        tvCancel?.text = s
        return this
    }

    fun setCancel(builder: SpannableStringBuilder?): PrivacyPolicyDialog {
        if (builder == null) return this
        tvCancel?.text = builder
        return this
    }

    fun setCancel(resId: Int): PrivacyPolicyDialog {
        tvCancel?.setText(resId)
        return this
    }

    fun setConfirm(s: String?): PrivacyPolicyDialog {
        if (s == null) return this
        tvConfirm?.text = s
        return this
    }

    fun setConfirm(builder: SpannableStringBuilder?): PrivacyPolicyDialog {
        if (builder == null) return this
        tvConfirm?.text = builder
        return this
    }

    fun setConfirm(resId: Int): PrivacyPolicyDialog {
        tvConfirm?.setText(resId)
        return this
    }


    override fun show() {
        contentView.requestLayout()
        super.show()
    }

    companion object {
        const val MIDDLE_VIEW = 1
        const val RIGHT_VIEW = 2
        fun createNewDialog(context: Context): PrivacyPolicyDialog {
            return PrivacyPolicyDialog(context, true)
        }

        fun createNewDialog(context: Context, canceledOnTouchOutside: Boolean): PrivacyPolicyDialog {
            return PrivacyPolicyDialog(context, canceledOnTouchOutside)
        }
    }

    /**
     * Runs after the property initializers above because Kotlin runs them in source order; placed
     * above them, the = null initializers would wipe out the views found in initView.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        contentView = View.inflate(mContext, R.layout.dialog_privacy_policy, null)
        setContentView(contentView)
        initView()
        setListener()
    }
}
