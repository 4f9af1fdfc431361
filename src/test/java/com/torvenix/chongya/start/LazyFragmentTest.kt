package com.torvenix.chongya.start

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.torvenix.chongya.R
import com.torvenix.chongya.databinding.ActivityLoadingBinding
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.ui.fragments.BaseObserverLazyFragment
import event.AppInstallCompletedEvent
import org.greenrobot.eventbus.EventBus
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
class LazyFragmentTest {

    class PageFragment : BaseObserverLazyFragment<ActivityLoadingBinding>() {
        var loads = 0
        val progress = mutableListOf<Any?>()

        override fun getLayoutId() = R.layout.activity_loading

        override fun lazyInit() {
            assertNotNull(baseBinding)
            loads++
        }

        override fun updateProgress(`object`: Any?): Int {
            progress += `object`
            return 0
        }
    }

    @Test
    fun loadsOnFirstResumeAndHearsDownloadProgress() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = PageFragment()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        controller.pause().resume()
        assertEquals(1, fragment.loads)

        val info = GameDownloadInfo().apply { appId = 7L; progress = 40 }
        EventBus.getDefault().post(AppInstallCompletedEvent(info))
        assertSame(info, fragment.progress.single())

        // After the fragment is gone it no longer receives events.
        controller.pause().stop().destroy()
        EventBus.getDefault().post(AppInstallCompletedEvent(info))
        assertEquals(1, fragment.progress.size)
    }
}
