/*
 * Standard video controller with a ready-made set of overlay components and a switch for following
 * rotation in full screen. addDefaultControlComponent builds the cover, completion, error, title,
 * playback and gesture components. It keeps the cover's thumbnail ImageView in thumb and then
 * applies the live and portrait settings.
 */
package com.torvenix.mediaplayer.dkplayer.widget.videocontroller

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.torvenix.mediaplayer.dkplayer.widget.videocontroller.component.ErrorView
import com.torvenix.mediaplayer.dkplayer.widget.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.LiveControlView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView

/**
 * Standard controller whose full screen follows the device rotation unless it is kept portrait.
 */
class FullScreenRotateMatchController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : StandardVideoController(context, attrs, defStyleAttr) {

    /** The cover image of the prepare view added by addDefaultControlComponent. */
    var thumb: ImageView? = null
        private set

    fun setPortrait(portrait: Boolean) {
        // Passing true turns orientation following off, so a full-screen portrait video does not
        // rotate with the device.
        setEnableOrientation(!portrait)
    }

    /**
     * Cover, completion, error, title, play controls and gestures; a portrait video keeps the
     * screen orientation in full screen.
     */
    fun addDefaultControlComponent(title: String?, isLive: Boolean, isPortrait: Boolean) {
        val prepareView = PrepareView(context)
        // thumb stays null until this runs, and each later call replaces it with the new cover's
        // thumbnail.
        thumb = prepareView.findViewById(xyz.doikki.videocontroller.R.id.thumb)
        prepareView.setClickStart()
        val titleView = TitleView(context)
        titleView.setTitle(title)
        addControlComponent(prepareView, CompleteView(context), ErrorView(context), titleView)
        addControlComponent(if (isLive) LiveControlView(context) else VodControlView(context))
        addControlComponent(GestureView(context))
        // A live stream gets LiveControlView and no seeking; a recorded video gets VodControlView
        // and can change position.
        setCanChangePosition(!isLive)
        setPortrait(isPortrait)
    }
}
