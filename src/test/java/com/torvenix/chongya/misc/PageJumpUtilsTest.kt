/*
 * Covers PageJumpUtils.jumpToPage's routing: web links, in-app bus events, router-only pages,
 * missing apps and store links. Every case is judged by what reaches the Robolectric shadows: the
 * started intent, the latest toast, the bundle passed in, or the events Bus collects. setUp
 * registers bus on the default EventBus and tearDown removes it. install adds a package, and for
 * some cases an activity with an intent filter, so that the intents the router builds can resolve.
 */
package com.torvenix.chongya.misc

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.bean.GameIntentMainBus
import com.torvenix.chongya.basecommons.utils.PageJumpUtils
import com.torvenix.chongya.download.utils.DataCache
import event.MiniGamePageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageJumpUtilsTest {

    /**
     * Keeps each posted GameIntentMainBus and MiniGamePageEvent in arrival order, so tests can
     * check them by index.
     */
    class Bus {
        val events = ArrayList<Any>()

        @Subscribe
        fun on(e: GameIntentMainBus) {
            events.add(e)
        }

        @Subscribe
        fun on(e: MiniGamePageEvent) {
            events.add(e)
        }
    }

    private lateinit var app: Application
    private lateinit var activity: AppCompatActivity
    /**
     * Registered in setUp and unregistered in tearDown, so no stale subscriber stays on the
     * default EventBus between tests.
     */
    private val bus = Bus()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        BaseApplication.baseApplication = app
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        EventBus.getDefault().register(bus)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(bus)
    }

    /**
     * Installs pkg. When activityName is given, it also adds that activity with filter, so
     * matching intents resolve to it.
     */
    private fun install(pkg: String, activityName: String? = null, filter: IntentFilter? = null) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        if (activityName != null) {
            val component = ComponentName(pkg, activityName)
            shadowOf(app.packageManager).addActivityIfNotPresent(component)
            shadowOf(app.packageManager).addIntentFilterForActivity(component, filter)
        }
    }

    /**
     * Each call removes the intent it returns, and it returns null when nothing more was started.
     */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun anHttpLinkOpensTheBrowserChooser() {
        // A default-category activity handling https, so the view intent resolves and a chooser is
        // offered.
        install("org.example.browser", "org.example.browser.Main", IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val url = "https://example.org/news?id=1"
        // A null bundle is accepted when the link carries no parameters to keep.
        PageJumpUtils.jumpToPage(activity, url, null)

        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real ACTION_VIEW intent for the given URL.
        val target = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, target.action)
        assertEquals(url, target.dataString)
    }

    @Test
    fun withoutABrowserTheLinkIsRefused() {
        // No activity is registered for https here, so nothing starts and a toast refuses the
        // link.
        PageJumpUtils.jumpToPage(activity, "https://example.org/", null)
        assertNull(started())
        assertEquals("链接错误或无浏览器", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun inAppLinksGoToTheMainScreenThroughTheBus() {
        PageJumpUtils.jumpToPage(activity, "bm://page.video.home", null)
        PageJumpUtils.jumpToPage(activity, "bm://page.miniGamePage", null)
        // The video-home page posts GameIntentMainBus(0); the mini-game page posts a
        // MiniGamePageEvent, and in that order.
        assertEquals(GameIntentMainBus(0), bus.events[0])
        assertEquals(MiniGamePageEvent::class.java, bus.events[1].javaClass)
    }

    @Test
    fun pagesThisProgramDoesNotHoldEndInTheRouter() {
        // Known pages with no screen in this program start nothing and show no toast.
        PageJumpUtils.jumpToPage(activity, "bm://page.vip.center", null)
        PageJumpUtils.jumpToPage(activity, "bm://page.recharge?amount=6", null)
        assertNull(started())
        assertNull(ShadowToast.getLatestToast())

        // An unknown page is reported with a toast.
        PageJumpUtils.jumpToPage(activity, "bm://no.such.page", null)
        assertEquals("This redirect page does not exist.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEmptyAppIdStopsTheJump() {
        // The empty appId ends the jump before the unknown-page toast, so no toast appears at all.
        PageJumpUtils.jumpToPage(activity, "bm://no.such.page?appId=", null)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun aGiftLinkKeepsItsIds() {
        val bundle = Bundle()
        // Query parameters are copied as strings into the bundle the caller passed in.
        PageJumpUtils.jumpToPage(activity, "bm://gift.detail?appId=101&giftBagId=7", bundle)
        assertEquals("101", bundle.getString("appId"))
        assertEquals("7", bundle.getString("giftBagId"))
    }

    @Test
    fun theQqLinkOpensAChatOnlyWithQqInstalled() {
        // Without the chat app installed, nothing starts and a toast explains why.
        PageJumpUtils.jumpToPage(activity, "bm://qq.customer.open?qq=12345", null)
        assertNull(started())
        assertEquals("您还未安装QQ，无法跳转", ShadowToast.getTextOfLatestToast())

        install("com.tencent.mobileqq")
        PageJumpUtils.jumpToPage(activity, "bm://qq.customer.open?qq=12345", null)
        // Once the package is installed, the number from the qq parameter goes into the started
        // intent's URI.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", started()!!.dataString)
    }

    @Test
    fun theReviewLinkOpensTheFirstInstalledStore() {
        // Stored list of stores in priority order. The first store is not installed, so the jump
        // has to fall through to the second.
        DataCache.get(activity).put(
            "market_list",
            """[{"storePackageName":"com.absent.store","bamenPackageName":"com.torvenix.chongya"},
               {"storePackageName":"com.example.store","bamenPackageName":"com.torvenix.chongya"}]"""
        )
        install("com.example.store")
        PageJumpUtils.jumpToPage(activity, "bm://favorable.comment.encouragement", null)

        val market = started()!!
        assertEquals("market://details?id=com.torvenix.chongya", market.dataString)
        // The market intent is pinned to the first installed store, with this app's package as the
        // id.
        assertEquals("com.example.store", market.`package`)
    }
}
