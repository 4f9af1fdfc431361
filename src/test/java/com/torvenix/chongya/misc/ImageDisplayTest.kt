/*
 * Loads an image from BackendServer into an ImageView through ImageDisplay and checks its size and
 * final opacity. It also checks that Glide's registry can decode animated WebP. The view is sized
 * and laid out before the load, because the decoded bitmap follows the view's size.
 */
package com.torvenix.chongya.misc

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.torvenix.chongya.backend.BackendServer
import com.torvenix.chongya.backend.await
import com.torvenix.chongya.basecommons.utils.ImageDisplay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageDisplayTest {

    @Test
    fun anImageFromTheStandInLandsInTheView() {
        // start returns the server's base URL, onto which the image path is appended.
        val url = BackendServer.start() + "images/icon_1.png"
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        val view = ImageView(activity)
        // A 96 by 96 view, which is why the decoded bitmap's width below is 96.
        activity.setContentView(view, FrameLayout.LayoutParams(96, 96))
        // Runs layout so the view has a size before the load, since Glide waits for a target size
        // before decoding.
        shadowOf(Looper.getMainLooper()).idle()

        ImageDisplay.displayImage(activity, url, view)
        await("the bitmap") { view.drawable is BitmapDrawable }

        val bitmap = (view.drawable as BitmapDrawable).bitmap
        assertEquals(96, bitmap.width)
        // Advances 200 ms so any fade-in finishes; alpha must then be exactly 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(1f, view.alpha, 0f)
        // Animated WebP goes through the webpdecoder library's decoders.
        val decoded = Glide.get(activity).registry
            .getRegisteredResourceClasses(String::class.java, Any::class.java, Drawable::class.java)
        assertTrue(decoded.contains(WebpDrawable::class.java))
    }
}
