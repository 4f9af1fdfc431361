package com.torvenix.mediaplayer.dkplayer

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videoplayer.player.VideoView

/**
 * The app's video view: DKPlayer's VideoView on the Android MediaPlayer.
 */
class BmVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : VideoView(context, attrs, defStyleAttr)
