/*
 * Glide bitmap transformation whose cache identity depends on its pixel radius. equals, hashCode
 * and the disk cache key all use the radius, so two instances with the same radius share cached
 * results.
 */
package com.torvenix.chongya.basecommons.view

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 圆角图片：居中裁剪后按 dp 切圆角
 */
class GlideRoundTransform(dp: Int) : BitmapTransformation() {

    /**
     * The dp value is converted with the system display density and truncated, so 8 dp at density
     * 3 gives a 24 px radius.
     */
    private val radius = (Resources.getSystem().displayMetrics.density * dp).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Cropping first places the rounded corners on the final output edges.
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radius)
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius".toByteArray(CHARSET))
    }

    private companion object {
        const val ID = "com.torvenix.chongya.basecommons.view.GlideRoundTransform"
    }
}
