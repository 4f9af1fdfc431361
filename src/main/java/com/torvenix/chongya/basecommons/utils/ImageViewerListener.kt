/*
 * Feeds XPopup's image viewer by passing each picture to ImageDisplay.displayBigImage; a uri that
 * is not a String is passed on as null.
 */
package com.torvenix.chongya.basecommons.utils

import android.widget.ImageView
import com.lxj.xpopup.interfaces.XPopupImageLoader

/**
 * Loads the image viewer's pictures the same way as the screens that open it.
 */
class ImageViewerListener : XPopupImageLoader {
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        ImageDisplay.displayBigImage(imageView.context, uri as? String, imageView)
    }
}
