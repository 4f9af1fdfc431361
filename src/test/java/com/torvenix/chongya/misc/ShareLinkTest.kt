/*
 * Checks that ModStartVM's share link for a game is the server's share path for that id, built
 * onto the base URL from Backend.useStandIn.
 */
package com.torvenix.chongya.misc

import android.app.Application
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.backend.await
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.sandbox.vm.ModStartVM
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareLinkTest {

    @Test
    fun theSharedLinkIsTheServersLinkForThatGame() {
        BaseApplication.baseApplication = RuntimeEnvironment.getApplication()
        val base = Backend.useStandIn()

        // getShareContent(5L) fills shareInfo asynchronously, so the assertion waits for it; game
        // id 5 gives "share/app/5" under base.
        val modPage = ModStartVM().apply { getShareContent(5L) }
        assertEquals("${base}share/app/5", modPage.shareInfo.await()!!.linkUrl)
    }
}
