/*
 * Builds a modal card that shows an app's icon, name, size, tag and a start button, configured
 * through chainable setters that each return the dialog. The close icon and the start button both
 * dismiss first and then call the matching callback, passing it the dialog; a callback that was
 * never set is skipped. Instances come only from createNewDialog, which fixes whether back-press
 * cancels.
 */
package com.torvenix.chongya.basecommons.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.utils.ImageDisplay

/**
 * 应用下载/下载完成弹窗：图标、名称、大小、标签，底部一个开始按钮
 */
class AppDownloadDialog private constructor(context: Context, cancelable: Boolean) : CommonDialog(context) {

    private var onJump: ((CommonDialog) -> Unit)? = null
    private var onClose: ((CommonDialog) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_game_loaded)
        setCancelable(cancelable)
        findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
            onClose?.invoke(this)
        }
        findViewById<View>(R.id.tv_start).setOnClickListener {
            dismiss()
            onJump?.invoke(this)
        }
    }

    /**
     * Shared by all the text setters: a null or empty value hides the view with GONE, so an unset
     * field takes no layout space, while any other value shows it.
     */
    private fun text(id: Int, value: CharSequence?) = apply {
        findViewById<TextView>(id).apply {
            text = value
            visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setTitle(title: String?) = text(R.id.tv_title, title)

    fun setAppName(name: String?) = text(R.id.tv_app_name, name)

    fun setAppSize(size: String?) = text(R.id.tv_app_size, size)

    fun setAppTag(tag: String?) = text(R.id.tv_tags_show, tag)

    fun setStart(start: String?) = text(R.id.tv_start, start)

    /**
     * Loading of the icon URL is handed to ImageDisplay, and the icon's visibility is not changed
     * here.
     */
    fun setAppIcon(icon: String?) = apply {
        ImageDisplay.displayImage(context, icon, findViewById<ImageView>(R.id.iv_app_icon))
    }

    fun setIvAdvVisible(visible: Boolean) = apply {
        findViewById<View>(R.id.iv_adv).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnJumpClickListener(listener: (CommonDialog) -> Unit) = apply { onJump = listener }

    fun setOnCloseClickListener(listener: (CommonDialog) -> Unit) = apply { onClose = listener }

    companion object {
        @JvmStatic
        fun createNewDialog(context: Context, cancelable: Boolean): AppDownloadDialog =
            AppDownloadDialog(context, cancelable)
    }
}
