package com.torvenix.mediaplayer.dkplayer.widget.videocontroller.component

import android.content.Context
import android.util.AttributeSet

/**
 * Cover with the thumbnail and start button shown before the video plays.
 */
class PrepareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : xyz.doikki.videocontroller.component.PrepareView(context, attrs, defStyleAttr)
