/*
 * A stateless facade that forwards every display call to GlideImageLoader, varying only the target
 * shape, radius, border and whether a Context or Fragment is given. Four URL methods look up a
 * suffix in KeyValueStore at call time before loading: the big-image and round-big-image methods
 * read mv_app_detailImg, and the two plain round-image URL overloads read mv_app_icon. A changed
 * stored value therefore applies from the next call on. getBgShapeDrawable is the only member that
 * does not use GlideImageLoader; it builds a solid rounded-corner drawable. Members marked
 * @JvmStatic can be called from Java without INSTANCE.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment

/**
 * Loads images through GlideImageLoader. URLs that contain "gamekillerapp" may get a stored
 * suffix appended first, and every other URL passes through unchanged.
 */
object ImageDisplay {

    /**
     * The suffix is joined straight onto the URL with no separator, so a URL u and a stored value
     * s load as u followed by s. When the store returns an empty or null string, u loads
     * unchanged.
     */
    @JvmStatic
    fun displayBigImage(context: Context?, url: String?, view: ImageView?) {
        // A null URL fails this check and reaches the final branch, so null is still passed to the
        // loader.
        if (url != null && url.contains("gamekillerapp")) {
            val str = KeyValueStore.decodeString("mv_app_detailImg")
            if (!TextUtils.isEmpty(str)) {
                GlideImageLoader.displayImage(
                    context,
                    "$url$str",
                    view
                )
            } else {
                GlideImageLoader.displayImage(
                    context,
                    url,
                    view
                )
            }
        } else {
            GlideImageLoader.displayImage(context, url, view)
        }
    }

    @JvmStatic
    fun displayCircleHeadPortrait(context: Context?, url: String?, view: ImageView?) {
        GlideImageLoader.displayCircleHeadPortrait(context, url, view)
    }

    @JvmStatic
    fun displayImage(context: Context?, url: String?, view: ImageView?) {
        GlideImageLoader.displayImage(context, url, view)
    }

    /**
     * This and the other overloads below that take no suffix step (GIF, resource-id, bordered and
     * Fragment variants) pass their arguments through as received.
     */
    fun displayCircleImage(context: Context?, url: String?, view: ImageView?) {
        GlideImageLoader.displayCircleImage(context, url, view)
    }

    fun displayGifImage(context: Context?, resource: Int?, view: ImageView?) {
        GlideImageLoader.displayGifImage(context, resource, view)
    }


    /**
     * Applies the same mv_app_detailImg suffix rule as displayBigImage, but loads through
     * displayAppDetailRoundImage with the given radius.
     */
    fun displayRoundBigImage(context: Context?, url: String?, view: ImageView?, radius: Int) {
        if (url != null && url.contains("gamekillerapp")) {
            val str = KeyValueStore.decodeString("mv_app_detailImg")
            if (!TextUtils.isEmpty(str)) {
                GlideImageLoader.displayAppDetailRoundImage(
                    context,
                    "$url$str",
                    view,
                    radius
                )
            } else {
                GlideImageLoader.displayAppDetailRoundImage(
                    context,
                    url,
                    view,
                    radius
                )
            }
        } else {
            GlideImageLoader.displayAppDetailRoundImage(context, url, view, radius)
        }
    }

    fun displayRoundImage(
        context: Context?,
        resource: Int,
        view: ImageView?
    ) {
        GlideImageLoader.displayRoundImage(context, resource, view)
    }

    fun getBgShapeDrawable(
        context: Context,
        roundRadius: Float,
        color: String
    ): ShapeDrawable {
        // RoundRectShape expects eight values, an x and y radius for each of the four corners.
        // Every entry gets the same value, so all corners match.
        val outerRadi = FloatArray(8)
        val innerRadi = FloatArray(8)
        for (i in 0..7) {
            // Converts the radius from dp to pixels. For example, 8dp on a 2x density screen gives
            // 16px.
            outerRadi[i] = DensityUtils.dp2px(context, roundRadius).toFloat()
            innerRadi[i] = DensityUtils.dp2px(context, roundRadius).toFloat()
        }
        val shape = RoundRectShape(outerRadi, RectF(0f, 0f, 0f, 0f), innerRadi)
        val shapeDrawable = ShapeDrawable(shape)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // missing leading # on a hex value. Callers should pass forms like #RRGGBB or #AARRGGBB.
        shapeDrawable.paint.color = Color.parseColor(color)
        return shapeDrawable
    }

    fun displayCircleImage(context: Context?, url: String?, view: ImageView?, borderColor: Int) {
        GlideImageLoader.displayCircleImage(context, url, view, borderColor)
    }

    fun displayRoundImage(context: Context?, resource: Int, view: ImageView?, radius: Int) {
        GlideImageLoader.displayRoundImage(context, resource, view, radius)
    }

    /**
     * Round icon URLs take their suffix from mv_app_icon rather than the detail-image key, so
     * icons and detail images can carry different suffixes.
     */
    fun displayRoundImage(context: Context?, url: String?, view: ImageView?) {
        if (url != null && url.contains("gamekillerapp")) {
            val str = KeyValueStore.decodeString("mv_app_icon")
            if (!TextUtils.isEmpty(str)) {
                GlideImageLoader.displayRoundImage(
                    context,
                    "$url$str",
                    view
                )
            } else {
                GlideImageLoader.displayRoundImage(context, url, view)
            }
        } else {
            GlideImageLoader.displayRoundImage(context, url, view)
        }
    }

    /**
     * Uses the same mv_app_icon rule as the overload above, with the radius passed on in both
     * branches.
     */
    fun displayRoundImage(context: Context?, url: String?, view: ImageView?, radius: Int) {
        if (url != null && url.contains("gamekillerapp")) {
            val str = KeyValueStore.decodeString("mv_app_icon")
            if (!TextUtils.isEmpty(str)) {
                GlideImageLoader.displayRoundImage(
                    context,
                    "$url$str",
                    view,
                    radius
                )
            } else {
                GlideImageLoader.displayRoundImage(
                    context,
                    url,
                    view,
                    radius
                )
            }
        } else {
            GlideImageLoader.displayRoundImage(context, url, view, radius)
        }
    }

    fun displayRoundImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        captureRadius: Int,
        borderColor: Int
    ) {
        GlideImageLoader.displayRoundImage(
            context,
            url,
            view,
            captureRadius,
            borderColor
        )
    }

    /**
     * The Fragment overloads do no KeyValueStore lookup, so a matching URL gets no suffix here.
     */
    fun displayRoundImage(fragment: Fragment?, url: String?, view: ImageView?, radius: Int) {
        GlideImageLoader.displayRoundImage(fragment, url, view, radius)
    }

    fun displayRoundImage(
        fragment: Fragment?,
        url: String?,
        view: ImageView?,
        captureRadius: Int,
        borderColor: Int
    ) {
        GlideImageLoader.displayRoundImage(
            fragment,
            url,
            view,
            captureRadius,
            borderColor
        )
    }
}
