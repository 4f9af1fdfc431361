/*
 * Robolectric tests that drive the sandbox from the outside. Before every test the engine is
 * rebuilt through PluginManager. Each test installs guest APKs built in a temporary folder or
 * downloaded through standInApk, then checks installs, uninstalls, app lists, launches through
 * stub activities and services, recent tasks, service start ids and intent forwarding. Results
 * arrive in LiveData or callbacks, so the helpers call idle() before reading them, and await polls
 * for work finished on other threads. Apps installed through the shadow package manager play the
 * apps already on the device.
 */
package com.solrotro.virtualbox_core

import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Environment
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.solrotro.virtualbox_core.bean.PackageAppData
import com.torvenix.chongya.backend.Backend
import com.torvenix.chongya.backend.await
import com.torvenix.chongya.backend.idle
import com.torvenix.chongya.backend.standInApk
import com.torvenix.chongya.sandboxtab.guestApk
import model.InstalledApp
import model.OperationResult
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import plugin.PluginManager
import sandboxcore.AppLauncher
import sandboxcore.InnerAppManager
import sandboxcore.ExternalStorageUtils
import top.bienvenido.mundo.manifest.MundoIntermediary
import top.bienvenido.mundo.manifest.MundoService
import unnamed.ActivityTaskRegistry
import unnamed.IntentStubs
import unnamed.ProcessRegistry
import unnamed.ServiceProxy
import unnamed.ServiceRecord
import unnamed.StubActivity
import unnamed.TaskThread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VirtualCoreTest {

    /**
     * A new folder is made for each test; it holds the built APKs and is removed afterwards.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var app: Application
    /**
     * Fetched through getInstance on every use rather than kept in a field.
     */
    private val core get() = VirtualCore.getInstance()

    /**
     * Attaching and creating the plugin rebuilds the engine on the test's application; one test
     * repeats this pair to play a restart.
     */
    @Before
    fun startEngine() {
        app = RuntimeEnvironment.getApplication()
        PluginManager.attachBaseContext(app)
        PluginManager.doOnCreate(app)
    }

    /** A guest APK with a launcher activity, optionally with a native library for an ABI. */
    private fun apk(pkg: String, label: String, abi: String? = null): File = guestApk(tmp, pkg, label, launcher = true, abi = abi)

    /**
     * addAppToVirtualBox posts its result to the LiveData, and idle() lets that work run. The
     * value is null when the install failed.
     */
    private fun install(path: String): PackageAppData? {
        val data = MutableLiveData<PackageAppData>()
        core.addAppToVirtualBox(path, true, data)
        idle()
        return data.value
    }

    /**
     * The !! fails the test when no list was posted.
     */
    private fun installedList(): List<PackageAppData> {
        val list = MutableLiveData<List<PackageAppData>>()
        core.getVirtualBoxInstallAppList(list)
        idle()
        return list.value!!
    }

    /** Downloads the APK of a game from the backend stand-in. */
    private fun download(id: Int): File = tmp.newFile("$id.apk").also { standInApk(id, it) }

    /**
     * Installs two downloaded games and checks their names, icons and on-disk copy. It then runs
     * attach and create again and expects the same two packages to come back.
     */
    @Test
    fun installsTwoDownloadedApksListsThemAndKeepsThemOverARestart() {
        Backend.useStandIn()
        assertEquals("com.example.pixelracer", install(download(101).path)!!.packageName)
        install(download(102).path)

        val listed = installedList()
        // Sorted, so the check does not depend on the order of the list.
        assertEquals(listOf("com.example.pixelracer", "com.example.tilekingdom"), listed.map { it.name }.sorted())
        assertTrue(listed.all { it.icon != null })
        // Installed copies land at filesDir/mundo/app/<package>/base.apk.
        assertTrue(File(app.filesDir, "mundo/app/com.example.pixelracer/base.apk").exists())

        // Running attach and create again plays a restart, so the list must be rebuilt from the
        // copies on disk.
        PluginManager.attachBaseContext(app)
        PluginManager.doOnCreate(app)
        assertEquals(listOf("com.example.pixelracer", "com.example.tilekingdom"), installedList().map { it.packageName }.sorted())
    }

    /**
     * sourceDir and publicSourceDir point at the built file, so the device app has a readable APK
     * path to clone from.
     */
    @Test
    fun clonesAnAppInstalledOnTheDevice() {
        val hostApk = apk("com.example.host", "Host Game")
        val info = app.packageManager.getPackageArchiveInfo(hostApk.path, 0)!!
        info.applicationInfo!!.sourceDir = hostApk.path
        info.applicationInfo!!.publicSourceDir = hostApk.path
        shadowOf(app.packageManager).installPackage(info)

        // Passing a package name instead of a file path clones the device app.
        assertEquals("Host Game", install("com.example.host")!!.name)
        assertTrue(InnerAppManager.isInnerAppInstalled("com.example.host"))
    }

    /**
     * Launching starts a stub activity whose intent carries the guest intent. Building that stub
     * and idling TaskThread registers the activity and marks the process ready. killAllApps then
     * finishes the stub and empties ProcessRegistry.
     */
    @Test
    fun launchStartsTheStubForTheLauncherActivityAndKillFinishesIt() {
        install(apk("com.example.guest", "Guest Game").path)

        core.launchApk(null, "com.example.guest", 0, app)
        val stubIntent = shadowOf(app).nextStartedActivity
        assertTrue(stubIntent.component!!.className.startsWith(IntentStubs.STUB_ACTIVITY))
        assertEquals("com.example.guest.MainActivity", IntentStubs.getGuestIntent(stubIntent)!!.component!!.className)

        @Suppress("UNCHECKED_CAST")
        val stubClass = Class.forName(stubIntent.component!!.className) as Class<StubActivity>
        val stub = Robolectric.buildActivity(stubClass, stubIntent).setup().get()
        assertEquals("Guest Game\ncom.example.guest", stub.findViewById<TextView>(android.R.id.text1).text.toString())
        // Activity registration runs on TaskThread's handler, so its looper must be idled before
        // the token lookup.
        shadowOf(TaskThread.handler.looper).idle()
        assertNotNull(ActivityTaskRegistry.tokenRecords[stub.activityToken])
        assertTrue(ProcessRegistry.processes.values.single().isReady)

        AppLauncher.killAllApps()
        assertTrue(stub.isFinishing)
        assertTrue(ProcessRegistry.processes.isEmpty())
    }

    /**
     * User 1 is looked up by the string "1", with the package name as the process name, matching
     * processKey.
     */
    @Test
    fun launchAsAnotherUserRunsTheGuestAsThatUser() {
        install(apk("com.example.guest", "Guest Game").path)
        core.launchApk(null, "com.example.guest", 1, app)
        assertNotNull(ProcessRegistry.getProcess("com.example.guest", "com.example.guest", "1"))
    }

    @Test
    fun recentTasksKeepAnExcludedTaskOnlyWhenAskedTo() {
        ActivityTaskRegistry.taskStacks.clear() // every activity here has one task id: earlier guests' stacks would hold it
        install(apk("com.example.hidden", "Hidden").path)
        // processRecord takes a slot without starting anything, which is enough to resolve a stub
        // intent.
        val process = ProcessRegistry.processRecord("com.example.hidden", null, "0")!!
        val guest = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.hidden")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        val stubIntent = ActivityTaskRegistry.resolveIntent(null, guest, process)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(stubIntent.component!!.className) as Class<StubActivity>, stubIntent).setup()
        shadowOf(TaskThread.handler.looper).idle()

        // With RECENT_WITH_EXCLUDED the excluded task is listed; with flags 0 the list is empty.
        assertEquals(1, ActivityTaskRegistry.getRecentTasks(10, ActivityManager.RECENT_WITH_EXCLUDED, process.processId).size)
        assertTrue(ActivityTaskRegistry.getRecentTasks(10, 0, process.processId).isEmpty())
    }

    /**
     * Binding brings up the process and the service. Each startService raises startId by one, to 1
     * and then 2, so a stop with id 1 returns false.
     */
    @Test
    fun eachStartOfAServiceGetsTheNextStartIdAndAStopThatMatchesNothingFails() {
        install(guestApk(tmp, "com.example.svc", "Svc", launcher = true, service = true).path)
        val service = Intent().setClassName("com.example.svc", "com.example.svc.GameService")
        ServiceProxy.bindService(service, Binder(), "0")
        // A lambda, so every call reads the current record instead of a copy taken once.
        val record = { ProcessRegistry.getProcess("com.example.svc", "com.example.svc", "0")!!.services["com.example.svc.GameService"] }
        // Polled, because the bind completes on other threads.
        await("the bound service") { record() != null }
        ServiceProxy.startService(service, "0")
        await("the first start") { record()!!.startId == 1 }
        ServiceProxy.startService(service, "0")
        await("the second start") { record()!!.startId == 2 }

        assertFalse(ServiceProxy.stopServiceToken(null, record(), 1))
    }

    /**
     * Reads the storage list first and the phone list second, then checks that the first still
     * holds only its own app.
     */
    @Test
    fun theStorageListKeepsItsAppsWhenThePhoneListIsReadAfterIt() {
        // Created here because the external storage folder may not exist yet in Robolectric.
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        guestApk(tmp, "com.example.stored", "Stored", dest = File(storage, "stored.apk"))
        val phoneApk = apk("com.example.phone", "Phone")
        shadowOf(app.packageManager).installPackage(app.packageManager.getPackageArchiveInfo(phoneApk.path, 0)!!.apply {
            applicationInfo!!.sourceDir = phoneApk.path })
        val storageApps = MutableLiveData<List<InstalledApp>>()
        val phoneApps = MutableLiveData<List<InstalledApp>>()

        core.getStorageApps(storageApps)
        core.getPhoneInstallApplist(phoneApps)
        idle()
        assertEquals(listOf("com.example.stored"), storageApps.value!!.map { it.packageName })
        assertTrue(phoneApps.value!!.any { it.packageName == "com.example.phone" })
    }

    /**
     * launchApp first sends the stub service start. Running that service's startCommand lets the
     * process attach, and only then does the stub intent for the launcher activity arrive.
     */
    @Test
    fun launchAppStartsTheStubProcessThenTheLauncherActivity() {
        install(apk("com.example.tile", "Tile").path)

        AppLauncher.launchApp("com.example.tile")
        val service = shadowOf(app).nextStartedService
        @Suppress("UNCHECKED_CAST")
        val serviceClass = Class.forName(service.component!!.className) as Class<MundoService>
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(serviceClass, service).create().startCommand(0, 1)

        var started: Intent? = null
        await("the guest activity") { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals("com.example.tile.MainActivity", IntentStubs.getGuestIntent(started!!)!!.component!!.className)
    }

    /**
     * Uninstalling one of two apps removes its record and its folder, while the other app stays
     * listed.
     */
    @Test
    fun uninstallRemovesThePackageAndItsFiles() {
        install(apk("com.example.gone", "Gone").path)
        install(apk("com.example.stay", "Stay").path)

        val result = MutableLiveData<OperationResult>()
        core.delVirtualBoxapp("com.example.gone", result)
        idle()

        assertTrue(result.value!!.success)
        assertFalse(InnerAppManager.isInnerAppInstalled("com.example.gone"))
        assertFalse(File(app.filesDir, "mundo/app/com.example.gone").exists())
        assertEquals(listOf("com.example.stay"), installedList().map { it.packageName })
    }

    /**
     * Cloning the gms package puts it in the sandbox but leaves it out of the listed apps, and
     * unInstallGms takes it out again.
     */
    @Test
    fun googleServicesAreClonedIntoTheSandboxAndRemoved() {
        val gmsApk = apk("com.google.android.gms", "Google Play services")
        val info: PackageInfo = app.packageManager.getPackageArchiveInfo(gmsApk.path, 0)!!
        info.applicationInfo!!.sourceDir = gmsApk.path
        shadowOf(app.packageManager).installPackage(info)
        val result = MutableLiveData<OperationResult>()

        core.installGms(result)
        idle()
        assertTrue(result.value!!.success)
        assertTrue(core.isInstallGms())
        assertTrue(InnerAppManager.isInnerAppInstalled("com.google.android.gms"))
        // Empty, because the gms package is not counted among the listed apps.
        assertTrue(installedList().isEmpty())

        core.unInstallGms(result)
        idle()
        assertFalse(core.isInstallGms())
        assertFalse(InnerAppManager.isInnerAppInstalled("com.google.android.gms"))
    }

    /**
     * installHostProject accepts a plain APK. isApkSo64 is false for an armeabi-v7a library and
     * true for an arm64-v8a one.
     */
    @Test
    fun theNativeLibrariesDecideWhetherAnApkIs64Bit() {
        assertTrue(core.installHostProject(apk("com.example.plain", "Plain").path))
        assertFalse(core.isApkSo64(apk("com.example.arm", "Arm", "armeabi-v7a").path))
        assertTrue(core.isApkSo64(apk("com.example.arm64", "Arm64", "arm64-v8a").path))
    }

    /**
     * The per-package config is stored as config.json next to base.apk with its text unchanged,
     * and obtainAppExternalStorageDir gives an existing directory.
     */
    @Test
    fun modStartKeepsTheHookConfigAndTheStorageFolder() {
        install(apk("com.example.mod", "Mod").path)
        InnerAppManager.addSinglePackageConfig("com.example.mod", "{\"switches\":[\"BasicRedirect\"]}")
        assertEquals("{\"switches\":[\"BasicRedirect\"]}", File(app.filesDir, "mundo/app/com.example.mod/config.json").readText())
        assertEquals("Mod", InnerAppManager.getApplicationInfo("com.example.mod")!!.loadLabel(app.packageManager))
        assertTrue(File(ExternalStorageUtils.obtainAppExternalStorageDir("com.example.mod")).isDirectory)
    }

    /**
     * A proxy intent handed to MundoIntermediary is forwarded as a stub activity intent for the
     * matching guest activity; the forward is polled for because it does not arrive at once.
     */
    @Test
    fun anIntentSentThroughTheIntermediaryStartsTheMatchingGuestActivity() {
        install(apk("com.example.chooser", "Chooser").path)
        val guest = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.chooser")

        val controller = Robolectric.buildActivity(MundoIntermediary::class.java, IntentStubs.createProxyIntent(guest, "0")).create()
        var started: Intent? = null
        await("the stub activity") { shadowOf(controller.get()).nextStartedActivity?.also { started = it } != null }
        assertTrue(started!!.component!!.className.startsWith(IntentStubs.STUB_ACTIVITY))
        assertEquals("com.example.chooser.MainActivity", IntentStubs.getGuestIntent(started)!!.component!!.className)
    }

    /**
     * A text file named .apk fails by both routes. installApk reports exactly one unsuccessful
     * result, which the test reads right after the call, and install yields no data, so no inner
     * app remains.
     */
    @Test
    fun aFileThatIsNoApkReportsAFailure() {
        val notApk = tmp.newFile("broken.apk").apply { writeText("not a zip") }
        val results = ArrayList<OperationResult>()
        AppsRepository().installApk(notApk.path, 0, object : ResultCallback<OperationResult> {
            override fun onResult(result: OperationResult) {
                results.add(result)
            }
        })
        assertFalse(results.single().success)
        assertNull(install(notApk.path))
        assertTrue(InnerAppManager.getInstalledInnerApps().isEmpty())
    }
}
