/*
 * Tests the feedback form in ContactUsActivity against the server from Backend.useStandIn. open
 * builds the page before each test and picks out its inputs and its button from the root layout.
 * reports reads the requests that BackendServer recorded for report/user. Each test counts those
 * requests before it acts, so only new ones are compared.
 */
package com.torvenix.chongya.misc

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.children
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.backend.BackendServer
import com.torvenix.chongya.backend.await
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.sandbox.ui.activity.ContactUsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class ContactUsTest {

    private lateinit var activity: ContactUsActivity
    /**
     * The form's EditTexts in layout order: fields[0] takes the opinion and fields[1] the contact.
     */
    private lateinit var fields: List<EditText>
    private lateinit var submit: Button

    @Before
    fun open() {
        BaseApplication.baseApplication = RuntimeEnvironment.getApplication()
        Backend.useStandIn()
        activity = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        val form = activity.binding!!.root as ViewGroup
        fields = form.children.filterIsInstance<EditText>().toList()
        // single() fails the setup if the form holds anything other than exactly one Button.
        submit = form.children.filterIsInstance<Button>().single()
    }

    /**
     * Requests are recorded across tests, so callers compare against a count taken before they
     * act.
     */
    private fun reports() = BackendServer.received("report/user")

    @Test
    fun theFeedbackReachesTheServerAndThePageCloses() {
        val before = reports().size
        fields[0].setText("The game crashes after the logo")
        fields[1].setText("player@example.com")
        submit.performClick()

        // Sending is asynchronous; the page finishing marks its end.
        await("the page to close") { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // drop(before).single() demands exactly one new report; its params object carries the
        // module, the reason and the contact.
        val sent = reports().drop(before).single()["params"].asJsonObject
        assertEquals("FEEDBACK", sent["systemModule"].asString)
        assertEquals("The game crashes after the logo", sent["reason"].asString)
        assertEquals("player@example.com", sent["contact"].asString)
        assertEquals("Thanks, your feedback has been sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEmptyOpinionIsRefused() {
        val before = reports().size
        fields[1].setText("player@example.com")
        submit.performClick()
        // An empty opinion is refused without any request, and idling flushes the toast that says
        // so.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("请描述您想要反馈的问题详情~", ShadowToast.getTextOfLatestToast())
        // No report arrives and the page stays open, so the user can still fill in the opinion.
        assertEquals(before, reports().size)
        assertFalse(activity.isFinishing)
    }
}
