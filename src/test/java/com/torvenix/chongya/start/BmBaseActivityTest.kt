package com.torvenix.chongya.start

import android.app.Application
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.databinding.ActivityLoadingBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BmBaseActivityTest {

    class StepsViewModel : ViewModel()

    class StepsActivity : BmBaseActivity<ActivityLoadingBinding>() {
        val steps = mutableListOf<String>()
        var viewModel: StepsViewModel? = null

        override fun getLayoutId() = R.layout.activity_loading
        override fun getClassName() = "StepsActivity"

        override fun initViewModel() {
            steps += "initViewModel binding=${binding != null}"
            viewModel = getActivityViewModel(StepsViewModel::class.java)
        }

        override fun initView() {
            steps += "initView viewModel=${viewModel != null}"
        }

        override fun observe() {
            steps += "observe"
        }

        override fun loadData() {
            steps += "loadData"
        }
    }

    @Test
    fun bindsTheLayoutThenViewModelBeforeView() {
        val activity = Robolectric.buildActivity(StepsActivity::class.java).setup().get()

        assertEquals(
            listOf("initViewModel binding=true", "initView viewModel=true", "observe", "loadData"),
            activity.steps
        )
        val binding = activity.binding
        assertNotNull(binding)
        assertSame(binding!!.root, (activity.findViewById<FrameLayout>(android.R.id.content)).getChildAt(0))
        assertSame(activity.viewModel, activity.getActivityViewModel(StepsViewModel::class.java))
    }

    @Test
    fun aloneInstallWaitsUntilTheScreenIsVisibleAgain() {
        val controller = Robolectric.buildActivity(StepsActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(true, activity.isVisibleAlone)
        controller.pause()
        assertEquals(false, activity.isVisibleAlone)
        activity.setAloneInstall(true)
        val received = mutableListOf<Any>()
        val subscriber = InstallSuccessSubscriber(received)
        org.greenrobot.eventbus.EventBus.getDefault().register(subscriber)
        try {
            controller.resume()
            assertEquals(1, received.size)
            controller.pause().resume()
            assertEquals(1, received.size)
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber)
        }
    }

    class InstallSuccessSubscriber(private val received: MutableList<Any>) {
        @org.greenrobot.eventbus.Subscribe
        fun onEvent(event: install.event.InstallSuccessEvent) {
            received += event
        }
    }
}
