package com.torvenix.chongya.misc

import android.app.Application
import android.os.Looper
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.sandbox.vm.ModStartVM
import com.torvenix.chongya.vm.AppDetailsVM
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareLinkTest {

    private fun <T> waitFor(value: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (value() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return value()
    }

    @Test
    fun theSharedLinkIsTheServersLinkForThatGame() {
        BaseApplication.baseApplication = RuntimeEnvironment.getApplication()
        val base = Backend.useStandIn()

        val modPage = ModStartVM().apply { getShareContent(5L) }
        assertEquals("${base}share/app/5", waitFor { modPage.shareInfo.value }!!.linkUrl)

        val details = AppDetailsVM().apply { getShareContent(7) }
        assertEquals("${base}share/app/7", waitFor { details.shareInfo.value }!!.linkUrl)
    }
}
