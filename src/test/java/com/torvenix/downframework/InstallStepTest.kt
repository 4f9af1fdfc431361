/*
 * Runs the install half of the download flow under Robolectric, each test on a fresh
 * DownloadTestEnv and a new resumed AppCompatActivity whose started activities are read back
 * through its shadow. downloaded is the shared first step, turning a game id into a finished
 * download stored under external storage. The tests then check where an install goes (system
 * installer or sandbox), what the package-added broadcast records, the helpers in PackageUtils and
 * InstalledAppUtils, and the region gate's answer.
 */
package com.torvenix.downframework

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.install.DownloadLauncher
import app.install.PackageUtils
import app.install.InstalledAppUtils
import com.torvenix.chongya.basecommons.utils.ApkDownLoadUtils
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.manage.DownloadInfoManager
import com.torvenix.downframework.receiver.BMPackageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * application = Application::class makes Robolectric create a plain Application instead of the
 * manifest's, so only what DownloadTestEnv.start sets up is in place.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstallStepTest {
    private lateinit var app: Application
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        app = DownloadTestEnv.start()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // FileProvider keeps the roots of the first test that asked: this test's storage is elsewhere
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** A finished download whose APK lies under this run's external storage. */
    private fun downloaded(id: Long): GameDownloadInfo {
        val info = DownloadTestEnv.game(id)
        // The same call with true on the finished info is what the tests below use to install it.
        DownloadLauncher.startDownload(app, info, false)
        DownloadTestEnv.await("the download") { info.state == 5 }
        // The APK is copied under external storage, for example bmsq/101.apk for id 101, because
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside its
        // configured roots.
        val apk = File(Environment.getExternalStorageDirectory(), "bmsq/${id}.apk")
        File(info.apkSavedPath).copyTo(apk)
        info.apkSavedPath = apk.path
        return info
    }

    @Test
    fun aDownloadedLocalAppGoesToTheSystemInstaller() {
        val info = downloaded(101)
        val uri = FileProvider.getUriForFile(app, "com.torvenix.chongya.FileProvider", File(info.apkSavedPath))
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
        // Robolectric's package manager resolves no activity it was not told about, so an
        // installer is registered for exactly this intent.
        shadowOf(app.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.packageinstaller"; name = "InstallStart" }
        })

        DownloadLauncher.startDownload(activity, info, true)
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so also keeps it for the assertions
        // below.
        DownloadTestEnv.await("the installer") { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals(uri, started!!.data)
        assertEquals("application/vnd.android.package-archive", started!!.type)
        assertEquals(1, info.appStatus)

        BMPackageReceiver().register(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = info.appPackageName })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.appPackageName)))
        DownloadTestEnv.idle()
        assertEquals(2, info.appStatus)
        // Reading the row back proves the status was stored, not only set on the object; single
        // fails unless exactly one row has appId 101.
        assertEquals(2, DownloadInfoManager.getDb().findAll(GameDownloadInfo::class.java).single { it.appId == 101L }.appStatus)
    }

    @Test
    fun installApkHandsTheInstallerAContentUri() {
        // mkdirs is needed because this test never runs downloaded, so nothing has made the bmsq
        // folder; only the uri is checked, so the text written does not matter.
        val apk = File(Environment.getExternalStorageDirectory(), "bmsq/plain.apk").apply { parentFile!!.mkdirs() }
        apk.writeText("apk")
        PackageUtils.installApk(activity, apk)
        assertEquals(FileProvider.getUriForFile(app, "com.torvenix.chongya.FileProvider", apk), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun startAppSkipsAnAppWithNoLauncher() {
        // The package is registered with no activities, so there is no launch intent to start.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.nolauncher" })
        PackageUtils.startApp(activity, "com.example.nolauncher")
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPhoneAppUpgradedBetweenScansIsRecordedAtItsNewVersion() {
        val pkg = "com.example.upgraded"
        // Versions 1 and 2 are installed in turn with a scan after each, so a scan that kept its
        // earlier entry would leave 1.
        for (code in 1..2) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg; versionCode = code; applicationInfo = ApplicationInfo().apply { packageName = pkg; sourceDir = "/data/app/$pkg.apk" }
            })
            InstalledAppUtils.scanInstalledApps(app)
        }
        assertEquals(2, InstalledAppUtils.packageMd5[pkg]!!.versioncode)
    }

    @Test
    fun aDownloadedModAppGoesToTheSandbox() {
        val installed = ArrayList<GameDownloadInfo>()
        // The recording sandbox goes in before the download so every installToSandbox call lands
        // in installed.
        DownloadTestEnv.sandbox(installed)
        val info = downloaded(102)
        info.modName = "mod"
        info.sign = "1"

        DownloadLauncher.startDownload(activity, info, true)
        DownloadTestEnv.idle()
        // Exactly one install request, carrying this info, was made, and the next check shows
        // nothing reached the system installer.
        assertEquals(listOf(info), installed)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    @Config(qualifiers = "zz-rXX")
    fun theRegionGateBlocksANewDownloadWhereTheServerSaysSo() {
        var allowed: Boolean? = null
        ApkDownLoadUtils.ipIntercept(activity, GameDownloadInfo()) { allowed = it }
        // ipIntercept answers through its callback, so the test waits until allowed has been set.
        DownloadTestEnv.await("the gate") { allowed != null }
        assertFalse(allowed!!)
        assertNotNull(activity)
    }
}
