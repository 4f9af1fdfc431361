package com.torvenix.chongya.misc

import android.app.Application
import android.content.Intent
import com.torvenix.chongya.backend.BackendServer
import com.torvenix.chongya.sandbox.ui.activity.NativeWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeWebViewActivityTest {

    @Test
    fun webPageLoadsTheUrlItIsGiven() {
        SandboxBindings.ensure()
        val url = BackendServer.start() + "web_files/use_guide.html"
        val intent = Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity::class.java)
            .putExtra("url", url).putExtra("title", "Guide")
        val activity = Robolectric.buildActivity(NativeWebViewActivity::class.java, intent).setup().get()

        val webView = activity.binding!!.wvWebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.domStorageEnabled)
        assertTrue(URL(url).readText().contains("How to use the sandbox"))
    }
}
