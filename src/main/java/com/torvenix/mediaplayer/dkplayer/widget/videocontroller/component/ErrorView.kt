package com.torvenix.mediaplayer.dkplayer.widget.videocontroller.component

import android.content.Context
import android.util.AttributeSet

/**
 * Shown over the video when it fails to play, with a retry.
 */
class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : xyz.doikki.videocontroller.component.ErrorView(context, attrs, defStyleAttr)
