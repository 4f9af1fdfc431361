/*
 * Factory helpers that assemble BmCommonDialog instances through layered overloads. The
 * content-plus-listener form is the base, and each richer overload calls a simpler one and then
 * sets the button texts, the cancel behaviour or the title on the result. A separate helper wraps
 * the XPopup image viewer. None of the helpers show the dialog; callers call show on the value
 * returned.
 */
package com.torvenix.chongya.basecommons.view.dialog

import android.content.Context
import android.widget.ImageView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.XPopupImageLoader

object DialogUtils {

    /**
     * Base overload: the layout's default button labels are kept and the title stays hidden; with
     * a null listener the buttons only dismiss.
     */
    @JvmStatic
    fun getDialogTwoBtn(
        context: Context,
        content: String,
        listener: BmCommonDialog.DialogButtonClickListener?
    ): BmCommonDialog = BmCommonDialog(context).setContent(content).setListener(listener)

    /**
     * The texts go through setLeftText and setRightText; since they are non-null here, both
     * buttons stay visible.
     */
    @JvmStatic
    fun getDialogTwoBtn(
        context: Context,
        content: String,
        left: String,
        right: String,
        listener: BmCommonDialog.DialogButtonClickListener?
    ): BmCommonDialog = getDialogTwoBtn(context, content, listener).setLeftText(left).setRightText(right)

    /**
     * One flag drives both back-press cancelling and outside-touch cancelling.
     */
    @JvmStatic
    fun getDialogTwoBtn(
        context: Context,
        content: String,
        left: String,
        right: String,
        listener: BmCommonDialog.DialogButtonClickListener?,
        cancelOutside: Boolean
    ): BmCommonDialog = getDialogTwoBtn(context, content, left, right, listener).apply {
        setCancelable(cancelOutside)
        setCanceledOnTouchOutside(cancelOutside)
    }

    @JvmStatic
    fun getDialogTwoBtn(
        context: Context,
        title: String,
        content: String,
        left: String,
        right: String,
        listener: BmCommonDialog.DialogButtonClickListener?
    ): BmCommonDialog = getDialogTwoBtn(context, content, left, right, listener).setTitleText(title)

    /**
     * 右按钮执行 onConfirm
     */
    fun getDialogTwoBtn(
        context: Context,
        title: String,
        content: String,
        left: String,
        right: String,
        onConfirm: () -> Unit
    ): BmCommonDialog = getDialogTwoBtn(context, title, content, left, right,
        BmCommonDialog.DialogButtonClickListener { _, which ->
            if (which == BmCommonDialog.BUTTON_RIGHT) onConfirm()
        })

    /**
     * Passing null as the left text hides the left button, which leaves only the right one; it
     * carries btn and reports BUTTON_RIGHT.
     */
    @JvmStatic
    fun getDialogOneBtn(
        context: Context,
        title: String,
        content: String,
        btn: String,
        listener: BmCommonDialog.DialogButtonClickListener?
    ): BmCommonDialog = getDialogTwoBtn(context, content, listener)
        .setLeftText(null).setRightText(btn).setTitleText(title)

    /**
     * Full-screen viewer over [urls], opened at [position]; [onPageChanged] gets each image moved to.
     */
    @JvmStatic
    fun getImageViewerPopupView(
        context: Context,
        srcView: ImageView,
        position: Int,
        urls: List<String?>,
        onPageChanged: (Int) -> Unit,
        imageLoader: XPopupImageLoader
    ): BasePopupView = ImageViewerPopupView(context).setSrcView(srcView, position).setImageUrls(urls)
        .setXPopupImageLoader(imageLoader)
        .setSrcViewUpdateListener { _, index -> onPageChanged(index) }
}
