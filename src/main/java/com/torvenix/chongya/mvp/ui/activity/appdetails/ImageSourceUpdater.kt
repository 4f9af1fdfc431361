/*
 * Tells an image viewer popup which thumbnail view in the header matches the image now shown, so
 * the viewer can link back to that view.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import android.widget.ImageView
import com.lxj.xpopup.core.ImageViewerPopupView

class ImageSourceUpdater(
    private val activity: AppDetailsActivity,
    private val isVideoVisibility: Boolean
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        invoke(p1 as ImageViewerPopupView, (p2 as Number).toInt())
    }

    operator fun invoke(view: ImageViewerPopupView, position: Int) {
        val llGameVideoAndImg = activity.binding?.appHeadInfo?.llGameVideoAndImg
        var targetImg =
            llGameVideoAndImg?.getChildAt(if (isVideoVisibility) position + 1 else position)
        view.updateSrcView(targetImg as ImageView)
    }
}
