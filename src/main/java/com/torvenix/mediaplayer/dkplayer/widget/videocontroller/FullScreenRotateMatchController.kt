package com.torvenix.mediaplayer.dkplayer.widget.videocontroller

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videocontroller.StandardVideoController

/**
 * Standard controller whose full screen follows the device rotation unless it is kept portrait.
 */
class FullScreenRotateMatchController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : StandardVideoController(context, attrs, defStyleAttr) {

    fun setPortrait(portrait: Boolean) {
        setEnableOrientation(!portrait)
    }
}
