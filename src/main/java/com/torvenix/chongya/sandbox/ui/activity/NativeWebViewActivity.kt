/*
 * Shows a web page in a WebView; the URL and title come from the "url" and "title" intent extras.
 * initView stores the URL and sets up the action bar, then loadData applies the WebView settings
 * before loading that URL. The first request therefore already uses JavaScript, DOM storage, no
 * cache, the wide viewport and the cookie policy.
 */
package com.torvenix.chongya.sandbox.ui.activity

import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.ActivityNativeWebviewBinding

/**
 * 原生WebView
 */
class NativeWebViewActivity : BmBaseActivity<ActivityNativeWebviewBinding>() {

    private var webUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_native_webview
    }

    override fun getClassName(): String {
        return "原生WebView"
    }

    override fun initView() {
        webUrl = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")

        binding?.idActionBar?.setBackBtnResource(com.torvenix.chongya.basecommons.R.drawable.back_white)
        binding?.idActionBar?.setMiddleTitle(title, com.torvenix.chongya.basecommons.R.color.color_c8cdd2)
        binding?.idActionBar?.backBtn?.setOnClickListener {
            // The back button goes through onBackPressed, so it is handled the same way as the
            // system back key.
            onBackPressed()
        }
    }


    override fun loadData() {
        binding?.wvWebView?.let { webViewSettings(it) }
        // The non-null assertion throws if the intent carried no "url" extra.
        binding?.wvWebView?.loadUrl(webUrl!!)
    }

    /**
     * H5配置
     */
    private fun webViewSettings(webView: WebView) {
        // Third-party cookies are accepted for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        /** 允许JavaScript自动打开窗口  */
        webView.getSettings().javaScriptCanOpenWindowsAutomatically = true

        /** 设置排版引擎  */
        webView.getSettings().layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webView.getSettings().pluginState = WebSettings.PluginState.ON
        // Pages loaded over HTTPS may not pull HTTP subresources.
        webView.getSettings().mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        /** 支持JavaScrip  */
        webView.settings.javaScriptEnabled = true
        /** 启用DOM存储  */
        webView.settings.domStorageEnabled = true
        /** 不加载缓存内容  */
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        /** 使用宽视口 */
        webView.settings.useWideViewPort = true
        /** 以概览模式加载页面 **/
        webView.settings.loadWithOverviewMode = true
        // Zoom is off, so the overview-mode layout cannot be pinch-zoomed.
        webView.settings.setSupportZoom(false)
        /** 隐藏滚动条 */
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
    }
}
