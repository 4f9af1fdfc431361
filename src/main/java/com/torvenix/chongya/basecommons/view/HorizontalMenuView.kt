/*
 * Draws a rounded track that fills the view and, on top of it, a rounded slide whose width and
 * left offset the caller supplies through setSlideWidth and setmProgress. Each setter stores its
 * value and calls invalidate, so onDraw repaints with the new value.
 */
package com.torvenix.chongya.basecommons.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 横向滑动指示条：底色轨道上画一段滑块，滑块宽度和位置由调用方按内容滚动计算
 */
class HorizontalMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#36393F") }
    private val slidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1BC47D") }
    private var slideWidth = 0f
    private var mProgress = 0f

    fun setSlideWidth(slideWidth: Float) {
        this.slideWidth = slideWidth
        invalidate()
    }

    /** 滑块左边距，单位 px */
    fun setmProgress(progress: Float) {
        mProgress = progress
        invalidate()
    }

    private val track = RectF()
    private val slide = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A corner radius of half the height makes both ends fully round; with a height of 4 px
        // the radius is 2.
        val r = height / 2f
        track.set(0f, 0f, width.toFloat(), height.toFloat())
        // There is no clamping: with slideWidth 30 and progress 20 the slide spans x 20 to 50, and
        // a progress beyond width minus slideWidth draws past the right edge of the track.
        slide.set(mProgress, 0f, mProgress + slideWidth, height.toFloat())
        canvas.drawRoundRect(track, r, r, trackPaint)
        canvas.drawRoundRect(slide, r, r, slidePaint)
    }
}
