/*
 * Sets up the application process: attachBaseContext installs MultiDex and hands the base context
 * to PluginManager, the constructor sets the default pull-to-refresh header, and onCreate runs the
 * remaining setup in a fixed order that ends with registering the activity tracker. Image loading
 * is routed through an OkHttp client whose TLS uses the platform's default trust store, built by
 * getTrustManager and getSSLSocketFactory. The BaseApplication and AppConstants statics are
 * assigned first in onCreate so that the later steps can read them.
 */
package com.torvenix.chongya

import android.annotation.SuppressLint
import android.content.Context
import androidx.multidex.MultiDex
import com.bamenshenqi.greendaolib.db.DBManager
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.utils.ChannelUtils
import com.torvenix.chongya.basecommons.utils.ProcessUtils
import com.torvenix.chongya.download.utils.JumpUrlUtils
import com.torvenix.chongya.forum.utils.ForumContextHolder
import com.torvenix.chongya.forum.utils.ForumLoader
import com.torvenix.chongya.sandbox.utils.SandboxImpl
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.mmkv.MMKV
import download.cache.GameDownloadCache
import app.sandbox.AppInstallChecker
import io.reactivex.plugins.RxJavaPlugins
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import me.jessyan.autosize.AutoSizeConfig
import okhttp3.OkHttpClient
import constants.AppConstants
import plugin.PluginManager
import startup.StartupInitializer

class BmApplication : BaseApplication() {



    private fun initDownload() {
        GameDownloadCache.init(this)
    }

    /**
     * Initializes MMKV storage and installs an empty global RxJava error handler, so errors that
     * reach that handler are dropped instead of being rethrown on the thread.
     */
    private fun initRouter() {
        MMKV.initialize(this)

        // 忽略RxJava未处理的错误
        RxJavaPlugins.setErrorHandler {

        }
    }

    /**
     * Replaces Glide's GlideUrl-to-InputStream loader so image requests go through the client from
     * getSSLOkHttpClient; if building that client throws, the error is only printed and Glide
     * keeps its default loader.
     */
    private fun initGlide() {
        try {
            val registry = Glide.get(this).registry
            //用OkHttpClient请求
            registry.replace(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(getSSLOkHttpClient())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    }

    private fun initDz() {
        ForumLoader.initLoad()
    }

    /**
     * The adapt listener swaps width and height for landscape activities; fragments are allowed
     * custom adaptation.
     */
    private fun setAutoSize() {
        AutoSizeConfig.getInstance().setOnAdaptListener(ScreenAdaptListener())
            .getExternalAdaptManager()
        AutoSizeConfig.getInstance()
            .isCustomFragment = true

        AutoSizeConfig.getInstance()
            .isExcludeFontScale = true//不随系统字体大小而改变,默认false
    }



    private fun initMax() {
        ProcessUtils.isMainProcess(this)
    }

    private fun initUtils() {
        JumpUrlUtils.setContext(this)
        AppConstants.init(BM_ENV)
        DBManager.getInstance().init(this)
        ForumContextHolder.attachContext(this)
        // Falls back to "GooglePlay" when no market channel is found.
        AppConstants.CURRENT_MARKET_CHANNEL = ChannelUtils.getMarketChannel(this)
            ?: "GooglePlay"
    }

    // 信任所有证书
    @SuppressLint("CustomX509TrustManager")
    class TrustAllManager : X509TrustManager {
        override fun checkClientTrusted(
            chain: Array<X509Certificate>,
            authType: String
        ) = Unit

        override fun checkServerTrusted(
            chain: Array<X509Certificate>,
            authType: String
        ) = Unit

        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }

    /**
     * Builds an SSL context around the default trust manager; any failure is rethrown as
     * RuntimeException, which initGlide catches.
     */
    private fun getSSLSocketFactory(): SSLSocketFactory {
        //获取系统默认的证书信任管理器。
        val trustManager: X509TrustManager = getTrustManager()

        // 安装证书信任管理器
        try {
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            // 创建SSLSocketFactory
            return sslContext.socketFactory
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    private fun getTrustManager(): X509TrustManager {
        // Initializing with a null KeyStore makes the factory use the system's default trusted
        // certificates; first() throws if no X509TrustManager is returned.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    private fun getSSLOkHttpClient(): OkHttpClient {
        val sslSocketFactory = getSSLSocketFactory()
        val trustManager = getTrustManager()
        // OkHttp receives the trust manager together with the socket factory; both are built from
        // the same default trust setup.
        return OkHttpClient.Builder()
            .sslSocketFactory(sslSocketFactory, trustManager)
            .build()
    }

    /**
     * MultiDex is installed here so that classes in secondary dex files can load before onCreate
     * runs.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        if (base != null) {
            PluginManager.attachBaseContext(base)
        }
    }

    /**
     * Runs when the application object is constructed, before attachBaseContext and onCreate, so
     * the header creator is in place before any SmartRefreshLayout is created.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _ ->
            //设置全局的Header构建器
            ClassicsHeader(context).setDrawableSize(20f)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first because BaseApplication.getBaseApplication throws until this is set.
        BaseApplication.baseApplication = this
        AppConstants.APPLICATION = this
        //初始化路由
        initRouter()
        //初始化下载器
        initDownload()
        // 初始化论坛
        initDz()

        // 初始化工具类
        initUtils()
        initGlide()

        //模组
        PluginManager.doOnCreate(this)

        //初始化沙盒管理工具
        initSandboxMethod()

        //初始化max
        initMax()

        setAutoSize()

        // A failure in StartupInitializer is swallowed so the remaining setup still runs.
        try {
            StartupInitializer.create(this)
        } catch (e: Exception) {
            // 启动初始化失败时忽略
        }
        addActivityLifecycleCallbacks()
    }

    /**
     * Hands a new SandboxImpl to AppInstallChecker.
     */
    fun initSandboxMethod() {
        //注入沙盒管理工具
        val sandboxImpl = SandboxImpl()
        AppInstallChecker.initSandbox(sandboxImpl)
    }
}
