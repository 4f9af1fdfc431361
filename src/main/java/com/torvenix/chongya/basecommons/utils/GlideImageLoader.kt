/*
 * Wraps Glide behind one singleton so callers hand over a nullable Context or Fragment, an image
 * source (URL string, resource id, File or Uri) and a target ImageView. Most display methods first
 * ask checkContext whether to skip the load, then also skip it when the context, fragment or view
 * is null. Most of them start from getOptions for a shared colour placeholder, error image and
 * full disk caching, then add their own placeholders and crop or round transforms. Many attach the
 * shared fade-in transition. It also holds the cache-clearing entry points and private folder
 * size, delete and format helpers.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.ViewPropertyTransition
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.view.GlideRoundTransform
import com.nineoldandroids.animation.ObjectAnimator
import java.io.File
import java.math.BigDecimal

object GlideImageLoader {

    // 淡入动画
    private val genericTransitionOptions = GenericTransitionOptions.with<Drawable>(ViewPropertyTransition.Animator { v ->
        val animator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f)
        // The animator runs on each view Glide hands it and starts at alpha 0. The view is
        // therefore fully transparent at first and reaches full opacity after ANIM_DAURATION
        // milliseconds (100).
        animator.setDuration(ANIM_DAURATION.toLong())
        animator.start()
    })

    /**
     * Read only by the fade-in animator above, in milliseconds.
     */
    private const val ANIM_DAURATION = 100

    /**
     * Returns true when a load should be skipped: for a null context or an Activity that is
     * already destroyed. Any other context passes, including an application context and an
     * Activity that is finishing but not yet destroyed. A ContextWrapper around an Activity is not
     * itself an Activity, so it also passes.
     */
    @JvmStatic
    fun checkContext(context: Context?): Boolean {
        if (context == null) {
            return true
        }
        return context is Activity && context.isDestroyed
    }

    /*删除文件或者文件夹*/
    private fun deleteFolderFile(filePath: String, deleteThisPath: Boolean) {
        // An empty path does nothing. Children are always deleted with deleteThisPath true, so a
        // folder's contents go whatever the flag says; the flag only decides whether the starting
        // path itself is removed.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                val file = File(filePath)
                if (file.isDirectory) {
                    val files = file.listFiles()
                    for (file1 in files) {
                        deleteFolderFile(file1.absolutePath, true)
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory) {
                        file.delete()
                    } else {
                        val listFiles = file.listFiles()
                        // A directory is deleted only once its listing is empty, because
                        // File.delete cannot remove a directory that still has entries.
                        if (listFiles.size == 0) {
                            file.delete()
                        }
                    }
                }
            } catch (e: Exception) {
                // If listFiles returns null (unreadable or not a directory), iterating it throws
                // and this catch only logs the error. Entries not yet visited are then left in
                // place.
                e.printStackTrace()
            }
        }
    }

    /*取得文件夹大小*/
    private fun getFolderSize(file: File): Long {
        // Adds up the lengths of regular files at every depth. A root holding a 1000-byte file and
        // a subfolder with a 24-byte file gives 1024. Passing a plain file makes listFiles return
        // null, which throws inside the try, so the result is 0.
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            for (fileTemp in fileList) {
                size += if (fileTemp.isDirectory) {
                    getFolderSize(fileTemp)
                } else {
                    fileTemp.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /*格式化单位*/
    private fun getFormatSize(size: Double): String {
        // Each step divides by 1024 and stops at the first unit where the value reaches 1 or more.
        // 1536.0 gives kiloByte 1.5, which is under 1 MB, so the result is "1.50KB". 3145728.0
        // gives megaByte 3.0, so the result is "3.00MB". Values under 1024 return the raw number
        // with the KB suffix.
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return size.toString() + "KB"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // The BigDecimal is built from the double's string form, such as "1.5", so it rounds
            // from that decimal text rather than the double's exact binary value. It is rounded
            // half-up to two places.
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB"
        }
        val result4 = BigDecimal(teraBytes)
        return (result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
            + "TB")
    }

    /*清除缓存*/
    fun clearDiskCache(context: Context) {
        try {
            // Glide refuses to clear the disk cache on the main thread. From the main looper the
            // work is moved to a new thread; from any other thread it runs inline. The try only
            // covers starting that thread, not errors thrown inside it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Thread { Glide.get(context).clearDiskCache() }.start()
            } else {
                Glide.get(context).clearDiskCache()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*清除缓存*/
    fun clearMemoryCache(context: Context) {
        // Does nothing for a null context or a destroyed Activity; otherwise it empties Glide's
        // in-memory cache.
        if (checkContext(context)) return
        Glide.get(context).clearMemory()
    }

    /*头像展示*/
    fun displayCircleHeadPortrait(context: Context?, userType: String?, ivHead: ImageView?) {
        // Null, empty or "0" all become 1, so this path never selects the default_icon entry. The
        // null check also lets Kotlin smart-cast userType for toInt, and a non-numeric string
        // throws NumberFormatException here. For example, "5" becomes 5, which maps to header_5.
        val type: Int = if (TextUtils.isEmpty(userType) || TextUtils.equals(
                userType,
                "0"
            )
            || userType == null
        ) 1 else userType.toInt()
        val heardId = getHeadImgId(type)
        // The chosen drawable goes through the resource-id circle overload, with
        // weidenglu_touxiang as both placeholder and error image.
        displayCircleImage(context, heardId, ivHead, R.drawable.weidenglu_touxiang)
    }

    /**
     * Maps 0 to 12 to fixed drawables; any other number, such as 13 or -1, falls back to header_1.
     */
    fun getHeadImgId(userType: Int): Int {
        return when (userType) {
            0 -> R.drawable.default_icon
            1 -> R.drawable.header_1
            2 -> R.drawable.header_2
            3 -> R.drawable.header_3
            4 -> R.drawable.header_4
            5 -> R.drawable.header_5
            6 -> R.drawable.header_6
            7 -> R.drawable.header_7
            8 -> R.drawable.header_8
            9 -> R.drawable.header_9
            10 -> R.drawable.header_10
            11 -> R.drawable.header_11
            12 -> R.drawable.header_12
            else -> R.drawable.header_1
        }
    }

    /**
     * A new instance is built on each call, so placeholders or transforms chained by one caller do
     * not reach another. DiskCacheStrategy.ALL stores both the source data and the decoded,
     * transformed result on disk.
     */
    fun getOptions(): RequestOptions {
        return RequestOptions()
            .placeholder(R.color.color_42464D)
            .error(R.color.color_42464D)
            .skipMemoryCache(false)//默认允许缓存
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    /*居中裁剪图片展示*/
    fun displayCenterCropImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        defaultResId: Int
    ) {
        if (checkContext(context)) return

        // A value of -1 means there is no custom default, so the getOptions colour stays as
        // placeholder and error image. Both branches apply CenterCrop. A null URL is loaded as an
        // empty string.
        if (defaultResId == -1) {
            val options = getOptions().transform(CenterCrop())
            if (context != null && view != null) {
                Glide.with(context).load(url ?: "").apply(options)
                    .transition(genericTransitionOptions).into(view)
            }
        } else {
            val options = getOptions().transform(CenterCrop())
                .placeholder(defaultResId).error(defaultResId)
            if (context != null && view != null) {
                Glide.with(context).load(url ?: "").apply(options)
                    .transition(genericTransitionOptions).into(view)
            }
        }
    }

    /*图片展示:支持gif*/
    fun displayImage(context: Context?, url: String?, view: ImageView?) {
        if (checkContext(context)) return
        if (context != null && view != null) {
            Glide.with(context).load(url ?: "").apply(getOptions())
                .transition(genericTransitionOptions).into(view)
        }
    }

    /*gif图片展示*/
    fun displayGifImage(context: Context?, resId: Int?, view: ImageView?) {
        if (checkContext(context)) return
        if (context != null && view != null) {
            // Decodes the resource as a GIF with no options, so there is no placeholder, no error
            // image and no fade.
            Glide.with(context).asGif().load(resId).into(view)
        }
    }

    /*加载本地图片，渐变过渡*/
    fun displayImage(context: Context?, resId: Int, view: ImageView?) {
        if (checkContext(context)) return
        if (context != null && view != null) {
            // Uses a 600 ms cross-fade from the placeholder instead of the shared alpha animator.
            Glide.with(context).load(resId).apply(getOptions())
                .transition(DrawableTransitionOptions.withCrossFade(600)).into(view)
        }
    }

    /*不带任何配置的图片展示*/
    fun displayNoapplyImage(context: Context?, url: String?, view: ImageView?) {
        if (checkContext(context)) return
        if (context != null && view != null) {
            // No RequestOptions are applied, so Glide's defaults hold: no placeholder, no error
            // image and no transform.
            Glide.with(context).load(url ?: "").into(view)
        }
    }

    /*App详情圆角图片展示*/
    fun displayAppDetailRoundImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        diameter: Int
    ) {
        if (checkContext(context)) return
        val glideRoundTransform = GlideRoundTransform(diameter)
        // Built from scratch rather than from getOptions, so the placeholder is a drawable instead
        // of the colour resource. The caching settings are the same.
        val options = RequestOptions()
            .placeholder(R.drawable.icon_color_42464d)
            .error(R.drawable.icon_color_42464d)
            .skipMemoryCache(false)//默认允许缓存
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        if (context != null && view != null) {
            // The same rounding transform is applied twice: once for ordinary bitmaps and once
            // wrapped for animated WebP drawables, so both look alike. Using optionalTransform
            // lets Glide skip resource types that have no matching transformation instead of
            // failing the load.
            Glide.with(context).load(url ?: "").apply(options)
                .transition(genericTransitionOptions).optionalTransform(glideRoundTransform)
                .optionalTransform(
                    WebpDrawable::class.java,
                    WebpDrawableTransformation(glideRoundTransform))
                .into(view)
        }
    }

    /*文件图片展示*/
    fun displayImage(
        context: Context?,
        file: File?,
        view: ImageView?,
        defaultResId: Int
    ) {
        // The File may be null; defaultResId serves as both placeholder and error image.
        if (checkContext(context)) return
        val requestOptions = getOptions()
            .placeholder(defaultResId).error(defaultResId)
        if (context != null && view != null) {
            Glide.with(context).load(file).apply(requestOptions)
                .transition(genericTransitionOptions).into(view)
        }
    }

    /*文件图片展示*/
    fun displayImage(context: Context?, file: File, view: ImageView?) {
        if (checkContext(context)) return
        // This overload takes a non-null File and always uses default_show as placeholder and
        // error image.
        val options = getOptions()
            .placeholder(R.drawable.default_show).error(R.drawable.default_show)
        if (context != null && view != null) {
            Glide.with(context).load(file).apply(options)
                .transition(genericTransitionOptions).into(view)
        }
    }

    /*圆角图片展示*/
    fun displayRoundImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        diameter: Int,
        defaultResId: Int
    ) {
        if (checkContext(context)) return
        val options = getOptions()
            .placeholder(defaultResId).error(defaultResId)
            .transform(GlideRoundTransform(diameter))
        if (context != null && view != null) {
            Glide.with(context).load(url ?: "").apply(options)
                .transition(genericTransitionOptions).into(view)
        }
    }

    /*CornersImage展示*/
    fun displayRoundImage(context: Context?, url: String?, view: ImageView?) {
        if (checkContext(context)) return
        // The corner value is fixed at 5 here; the other overloads take it as a parameter.
        val options = getOptions()
            .transform(GlideRoundTransform(5))
        if (context != null && view != null) {
            Glide.with(context).load(url ?: "").apply(options)
                .transition(genericTransitionOptions).into(view)
        }
    }

    /**
     * Same as the Int-resource overload, but the placeholder and error image are an already-built
     * Drawable.
     */
    fun displayRoundImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        diameter: Int,
        defaultResId: Drawable
    ) {
        if (checkContext(context)) return
        val options = getOptions()
            .placeholder(defaultResId).error(defaultResId)
            .transform(GlideRoundTransform(diameter))
        if (context != null && view != null) {
            Glide.with(context).load(url ?: "").apply(options)
                .transition(genericTransitionOptions).into(view)
        }
    }

    /*圆形图片展示*/
    fun displayCircleImage(context: Context?, resId: Int, view: ImageView?, defaultsResId: Int) {
        if (checkContext(context)) return
        // CenterCrop first fills a square from the source, then CircleCrop cuts the circle, so
        // non-square images are not squashed. This resource overload has no fade transition.
        val options = getOptions()
            .placeholder(defaultsResId).error(defaultsResId)
            .transform(CenterCrop(), CircleCrop())  //圆形裁剪
        if (context != null && view != null) {
            Glide.with(context).load(resId).apply(options)
                .into(view)
        }
    }

    /*圆形图片展示*/
    fun displayCircleImage(context: Context?, url: String?, view: ImageView?) {
        if (checkContext(context)) return
        val options = getOptions()
            .transform(CenterCrop(), CircleCrop())
        if (context != null && view != null) {
            Glide.with(context).load(url ?: "").apply(options)
                .transition(genericTransitionOptions).into(view)
        }
    }

    /*网格缩略图展示*/
    fun photoGridImg(
        glide: RequestManager,
        placeholder: Int,
        error_image: Int,
        mImageView: ImageView?,
        file: File
    ) {
        // Uses the caller's RequestManager, so the request follows that manager's lifecycle, and
        // there is no checkContext guard. thumbnail(0.5f) shows a half-size load first, and
        // dontAnimate removes any transition.
        val options = RequestOptions().centerCrop().dontAnimate()
            .placeholder(placeholder).error(error_image)
        if (mImageView != null) {
            glide.load(file).apply(options).thumbnail(0.5f).into(mImageView)
        }
    }

    /*网格缩略图展示*/
    fun photoGridImgTwo(
        glide: RequestManager, placeholder: Int,
        error_image: Int, mImageView: ImageView?, uri: Uri
    ) {
        // Unlike photoGridImg it adds no centerCrop, so the view's own scale type decides the
        // layout.
        val requestOptions = RequestOptions().dontAnimate()
            .placeholder(placeholder).error(error_image)
        if (mImageView != null) {
            glide.load(uri).apply(requestOptions).thumbnail(0.5f)
                .into(mImageView)
        }
    }

    fun photoSetImage(context: Context?, url: String, placeholder: Int, errorResId: Int, view: ImageView?) {
        if (checkContext(context)) return
        // The URL is non-null here and passed as-is. thumbnail(0.1f) loads a tenth-size preview
        // first.
        val requestOptions = RequestOptions().placeholder(placeholder).error(errorResId).centerCrop()
        if (context != null && view != null) {
            Glide.with(context).load(url).apply(requestOptions).thumbnail(0.1f).into(view)
        }
    }

    /*图片展示*/
    fun photoSetUriImage(context: Context?, url: Uri?, placeholder: Int, errorResId: Int, view: ImageView?) {
        if (checkContext(context)) return
        val requestOptions = RequestOptions().placeholder(placeholder).error(errorResId).centerCrop()
        if (context != null && view != null) {
            Glide.with(context).load(url).apply(requestOptions).thumbnail(0.1f).into(view)
        }
    }

    /*加载本地图片*/
    fun displayImage(context: Context?, resId: Int, view: ImageView?, defaultsResId: Int) {
        if (checkContext(context)) return

        // A value of -1 loads the resource with no options at all, so there is no placeholder and
        // Glide's default caching applies.
        if (defaultsResId == -1) {
            if (context != null && view != null) {
                Glide.with(context).load(resId).into(view)
            }
        } else {
            val options = getOptions().placeholder(defaultsResId).error(defaultsResId)
            if (context != null && view != null) {
                Glide.with(context).load(resId).apply(options).into(view)
            }
        }
    }

    /*圆角图片展示*/
    fun displayRoundImage(context: Context?, resId: Int, view: ImageView?, diameter: Int) {
        if (checkContext(context)) return
        val options = getOptions().transform(GlideRoundTransform(diameter))
        if (context != null && view != null) {
            Glide.with(context).load(resId).apply(options).into(view)
        }
    }

    /*加载本地图片*/
    fun displayRoundImage(context: Context?, resId: Int, view: ImageView?) {
        if (checkContext(context)) return
        // The corner value is fixed at 10 for this overload.
        val options = getOptions().transform(GlideRoundTransform(10))
        if (context != null && view != null) {
            Glide.with(context).load(resId).apply(options).into(view)
        }
    }

    /*图片展示*/
    fun displayImage(context: Context?, url: String?, view: ImageView?, defaultResId: Int) {
        if (checkContext(context)) return
        // In the -1 branch the URL is passed as-is, even if null, with no options. The other
        // branch substitutes an empty string for null.
        if (defaultResId == -1) {
            if (context != null && view != null) {
                Glide.with(context).load(url).transition(genericTransitionOptions).into(view)
            }
        } else {
            val options = getOptions().placeholder(defaultResId).error(defaultResId)
            if (context != null && view != null) {
                Glide.with(context).load(url ?: "").apply(options)
                    .transition(genericTransitionOptions).into(view)
            }
        }
    }

    fun displayCircleImage(context: Context?, url: String?, view: ImageView?, defaultResId: Int) {
        if (checkContext(context)) return
        // Same circle crop as the resource overload, but with a fade-in and the caller's
        // placeholder.
        val options = getOptions()
            .placeholder(defaultResId).error(defaultResId)
            .transform(CenterCrop(), CircleCrop()) //圆形裁剪
        if (context != null && view != null) {
            Glide.with(context).load(url ?: "").apply(options)
                .transition(genericTransitionOptions).into(view)
        }
    }

    fun displayRoundImage(context: Context?, url: String?, view: ImageView?, diameter: Int) {
        if (checkContext(context)) return
        val glideRoundTransform = GlideRoundTransform(diameter)
        // Plain getOptions, so the colour placeholder stays. Rounding is applied afterwards as
        // optional transforms for both bitmaps and animated WebP.
        val options = getOptions()
        if (context != null && view != null) {
            Glide.with(context).load(url ?: "").apply(options)
                .transition(genericTransitionOptions).optionalTransform(glideRoundTransform)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(glideRoundTransform))
                .into(view)
        }
    }

    /*圆角图片展示*/
    fun displayRoundImage(fragment: Fragment?, url: String?, view: ImageView?, diameter: Int) {
        // fragment?.context is null when the fragment is null or not attached, so such calls
        // return early. Glide.with(fragment) ties the request to the fragment's lifecycle.
        if (checkContext(fragment?.context)) return
        val options = getOptions()
            .transform(GlideRoundTransform(diameter))
        if (fragment != null && view != null) {
            Glide.with(fragment).load(url ?: "").apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /*圆角图片展示*/
    fun displayRoundImage(fragment: Fragment?, url: String?, view: ImageView?, diameter: Int, defaultResId: Int) {
        if (checkContext(fragment?.context)) return
        val options = getOptions()
            .placeholder(defaultResId).error(defaultResId)
            .transform(GlideRoundTransform(diameter))
        if (fragment != null && view != null) {
            Glide.with(fragment).load(url ?: "").apply(options)
                .transition(genericTransitionOptions).into(view)
        }
    }

    /*矩形显示图*/
    fun displayImage(fragment: Fragment?, url: String?, view: ImageView?, defaultResId: Int) {
        if (checkContext(fragment?.context)) return
        if (defaultResId == -1) {
            if (fragment != null && view != null) {
                Glide.with(fragment).load(url).transition(genericTransitionOptions).into(view)
            }
        } else {
            // The placeholder is fixed to color_f4f4f4, and only the error image uses
            // defaultResId. The Context overload uses defaultResId for both.
            val options = getOptions().placeholder(R.color.color_f4f4f4).error(defaultResId)
            if (fragment != null && view != null) {
                Glide.with(fragment).load(url ?: "").apply(options)
                    .transition(genericTransitionOptions).into(view)
            }
        }
    }

    /*矩形显示图*/
    fun displayImage(fragment: Fragment?, url: String?, view: ImageView?) {
        if (checkContext(fragment?.context)) return
        if (fragment != null && view != null) {
            // Uses plain getOptions with the fade-in, tied to the fragment's lifecycle.
            Glide.with(fragment).load(url ?: "").apply(getOptions()).transition(genericTransitionOptions).into(view)
        }
    }


}
