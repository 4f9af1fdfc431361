/*
 * Follows the privacy link end to end. An AgreementSpan clicked in a bare activity starts
 * NativeWebViewActivity, and the test builds that activity from the same intent. It then checks
 * that the WebView loaded the address AppInfo.getPrivacyAgreement returns and the web settings the
 * page applies. It also fetches the page over the network to check its body and reads the action
 * bar title. Backend.useStandIn() is called first, before the span or the page does anything.
 */
package com.torvenix.chongya.misc

import android.app.Application
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.basecommons.utils.AppInfo
import com.torvenix.chongya.sandbox.ui.activity.NativeWebViewActivity
import com.torvenix.chongya.weight.AgreementSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebPageTest {

    @Test
    fun thePrivacyLinkOpensTheServedPageInTheWebView() {
        Backend.useStandIn()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With the argument 1, the span opens the privacy page, as the asserts below show; the
        // click is received on a throwaway view.
        AgreementSpan(1, host).onClick(View(host))

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(NativeWebViewActivity::class.java.name, intent.component!!.className)
        // Building from the captured intent hands the page the same extras the span put in.
        val page = Robolectric.buildActivity(NativeWebViewActivity::class.java, intent).setup().get()

        val url = AppInfo.getPrivacyAgreement(host)
        val webView = page.binding!!.wvWebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.domStorageEnabled)
        // MIXED_CONTENT_NEVER_ALLOW means an https page may not load http subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        // The page is read straight from its address, apart from the WebView, because Robolectric
        // records the loaded URL without fetching it.
        assertTrue(URL(url).readText().contains("<h1>Privacy Policy</h1>"))
        val title = page.binding!!.idActionBar.findViewById<TextView>(com.torvenix.chongya.basecommons.R.id.id_tv_view_actionBar_middleTitle)
        assertEquals("Privacy Policy", title.text.toString())
    }
}
