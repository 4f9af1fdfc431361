/*
 * Builds a Robolectric world in which the download code runs end to end, and resets it between
 * tests. start wires the application into BaseApplication, calls Backend.useStandIn and restart,
 * then fakes mounted storage with free space, granted storage permissions, a connected Wi-Fi
 * network and an empty sandbox. restart closes the old DbUtils, nulls static singletons by
 * reflection, and rebuilds the cache, the bound FileDownloadService and the download manager.
 * Tests then reshape the world with network, sandbox, phone64 and companion.
 */
package com.torvenix.downframework

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import app.install.DownloadLauncher
import app.sandbox.AppInstallChecker
import app.sandbox.SandboxController
import java.lang.reflect.Proxy
import com.lidroid.xutils.DbUtils
import com.solrotro.virtualbox_core.VirtualCore
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.download.bean.DownloadBean
import com.torvenix.chongya.download.utils.JumpUrlUtils
import com.torvenix.chongya.repo.CommonGameCategoryRepo
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.manage.DownloadInfoManager
import com.torvenix.downframework.service.BMDownloadService
import com.torvenix.downframework.service.FileDownloadService
import com.tvajggiuuvcvyzs.Companion32App
import download.cache.GameDownloadCache
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs

/** A fresh start of the download area for each test: statics cleared, stand-in backend, Wi-Fi, storage. */
object DownloadTestEnv {

    fun start(): Application {
        val app = RuntimeEnvironment.getApplication()
        BaseApplication.baseApplication = app
        Backend.useStandIn()
        restart(app)
        JumpUrlUtils.setContext(app)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Registers 100000 total, free and available blocks for the external storage directory, so
        // a StatFs read of that path reports free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000)
        // With both permissions granted, ContextCompat.checkSelfPermission reports them as
        // granted, so no test has to answer a permission request for storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        network(ConnectivityManager.TYPE_WIFI)
        sandbox()
        return app
    }

    /** What a new process sees: no manager, no cache, a new event bus; the database stays. */
    fun restart(app: Application) {
        static(BMDownloadService::class.java, "downloadManager")
        (field(DownloadInfoManager::class.java, "db").get(null) as DbUtils?)?.close()
        static(DownloadInfoManager::class.java, "db")
        static(GameDownloadCache::class.java, "appCache")
        static(GameDownloadCache::class.java, "downloadManager")
        // EventBus.getDefault makes a new bus when this field is null, so subscribers registered
        // by earlier tests stop receiving events.
        static(EventBus::class.java, "defaultInstance")
        GameDownloadCache.init(app)
        // the host hands bindService the service's own binder
        val service = Robolectric.buildService(FileDownloadService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService::class.java), service.onBind(null)
        )
        BMDownloadService.getDownloadManager(app)
        idle()
    }

    @Suppress("DEPRECATION")
    fun network(type: Int) {
        // For example network(ConnectivityManager.TYPE_MOBILE) moves a test from Wi-Fi to a
        // connected, available mobile network with subtype 0.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        )
    }

    /** A game of the stand-in as the download button builds it. */
    fun game(id: Long): GameDownloadInfo = runBlocking {
        // single fails unless the flow emits exactly one value, and !! fails on a null detail.
        val entity = CommonGameCategoryRepo().getAppDetailInfo(mapOf("id" to id.toString())).single()!!
        DownloadLauncher.initAppInfoCommon(DownloadBean().apply {
            listInfo = entity.androidPackage
            appName = entity.name
            icon = entity.icon
        })
    }

    /**
     * A sandbox holding just the apps of [apps] (looked up when asked) that records in [installed]
     * what it is asked to install; it answers false, 0 or null to everything else.
     */
    fun sandbox(installed: MutableList<GameDownloadInfo> = ArrayList(), apps: Map<String, PackageInfo> = emptyMap()) {
        AppInstallChecker.initSandbox(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SandboxController::class.java)) { _, m, args ->
            if (m.name == "installToSandbox") installed.add(args[1] as GameDownloadInfo)
            when {
                m.name == "getModAppPackInfo" -> apps[args[0] as String]
                // A proxy that answers null for a primitive return type makes the call throw
                // NullPointerException, so boolean and int methods get false and 0 instead.
                m.returnType == java.lang.Boolean.TYPE -> false
                m.returnType == Integer.TYPE -> 0
                else -> null
            }
        } as SandboxController)
    }

    /** A 64-bit phone: apps with only 32-bit libraries go to the companion. */
    fun phone64(app: Application) {
        app.applicationInfo.nativeLibraryDir = "/data/app/chongya/lib/arm64"
        VirtualCore.getInstance().applicationOnCreate(app)
    }

    /** The 32-bit companion installed at [versionCode], as PackageManager knows it. */
    fun companion(app: Application, versionCode: Long) {
        // The package and its first service are both registered, so PackageManager finds the app
        // and resolves the service; !! fails when the info has no services.
        val info = Companion32App.packageInfo(versionCode)
        shadowOf(app.packageManager).installPackage(info)
        shadowOf(app.packageManager).addOrUpdateService(info.services!![0])
    }

    fun idle() = com.torvenix.chongya.backend.idle()

    fun await(what: String, done: () -> Boolean) = com.torvenix.chongya.backend.await(what, done)

    private fun field(cls: Class<*>, name: String) = cls.getDeclaredField(name).apply { isAccessible = true }

    /**
     * With a null receiver Field.set only works on a static field; an instance field would throw
     * NullPointerException.
     */
    private fun static(cls: Class<*>, name: String) = field(cls, name).set(null, null)
}
