/*
 * Checks which of the two callbacks given to StoragePermission.getDenied runs, and when, against
 * Robolectric's shadowed permission state. setUp gives BaseApplication the test application and
 * builds a started activity, so getDenied has a context and a host to request from. Each test
 * first sets the shadow grant and the rationale flag, then asks. askAndAnswer plays the user's
 * answer back through onRequestPermissionsResult with a single result code, and two counters tally
 * which callback fired.
 */
package com.torvenix.chongya.misc

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.permissions.StoragePermission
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoragePermissionTest {

    private val write = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private lateinit var app: Application
    private lateinit var activity: AppCompatActivity
    /**
     * The first lambda given to getDenied bumps granted and the second bumps denied. Both start at
     * zero in every test, because JUnit builds a new instance per test.
     */
    private var granted = 0
    private var denied = 0

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        BaseApplication.baseApplication = app
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun askAndAnswer(result: Int) {
        StoragePermission.getDenied(activity, { granted++ }, { denied++ })
        // Only one permission is asked, so the result array holds one code that pairs with
        // requestedPermissions by position.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
    }

    @Test
    fun grantedStorageRunsTheActionAtOnce() {
        shadowOf(app).grantPermissions(write)
        StoragePermission.getDenied(activity, { granted++ }, { denied++ })
        assertEquals(1, granted)
        // Null shows no system request was made, so the first lambda ran straight from the granted
        // check.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun theActionWaitsForTheUsersAnswer() {
        shadowOf(app).denyPermissions(write)
        // With the rationale flag true, a refusal is an ordinary denial and goes to the second
        // lambda.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(write, true)
        askAndAnswer(PackageManager.PERMISSION_DENIED)
        assertEquals(0 to 1, granted to denied)

        // The shadow's grant is set to match the answer fed next, so the tally moves from 0
        // granted and 1 denied to 1 and 1.
        shadowOf(app).grantPermissions(write)
        askAndAnswer(PackageManager.PERMISSION_GRANTED)
        assertEquals(1 to 1, granted to denied)
    }

    @Test
    fun aPermanentRefusalOpensTheAppSettings() {
        shadowOf(app).denyPermissions(write)
        // A denial with the rationale flag false is handled as a permanent refusal: neither
        // callback fires, and the app's details settings screen is started instead.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(write, false)
        askAndAnswer(PackageManager.PERMISSION_DENIED)
        assertEquals(0 to 0, granted to denied)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
