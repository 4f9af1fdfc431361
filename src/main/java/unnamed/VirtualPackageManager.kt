/*
 * Keeps the sandbox's own package database. Each installed APK lives as base.apk in a folder named
 * after its package under the install directory, and load rebuilds the in-memory maps from those
 * folders after a restart. register reads each APK twice: with PackageParser for component lists
 * and resolvers, and through the host PackageManager for a PackageInfo. Both results point at the
 * install copy and the sandbox data folder. Queries pick the packages an intent names, or all of
 * them, merge each package's ComponentResolvers results, and the resolve methods take the first
 * hit.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PackageParser
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.util.Log
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The lookups that callers make through this interface take flags as Long.
 */
interface PackageQuery {
    fun getPackageInfo(packageName: String?, flags: Long): PackageInfo?
    fun queryIntentContentProviders(intent: Intent?, resolvedType: String?, flags: Long): List<ResolveInfo>?
    fun queryIntentReceivers(intent: Intent?, resolvedType: String?, flags: Long): List<ResolveInfo>?
    fun resolveIntent(intent: Intent?, resolvedType: String?, flags: Long): ResolveInfo?
}

/**
 * The packages installed in the sandbox: each one parsed from its copy in the install folder, so
 * the list outlives the process.
 */
object VirtualPackageManager : PackageQuery {

    private const val TAG = "VirtualPackageManager"
    /**
     * Every installed copy has this fixed name, so the folder name alone identifies the package.
     */
    const val APK_NAME = "base.apk"

    /**
     * parsed serves component lookups and applicationInfo, data answers getPackageInfo, and
     * resolvers answers intent queries. register builds all three from the same APK.
     */
    class InstalledPackage(
        val parsed: PackageParser.Package,
        val data: PackageData,
        val resolvers: ComponentResolvers
    )

    /**
     * Returns the object itself.
     */
    val instance: VirtualPackageManager
        get() = this

    /**
     * Keyed by package name, which is also the name of the package's install folder; load relies
     * on that when it checks dir.name.
     */
    val packages: MutableMap<String, InstalledPackage> = ConcurrentHashMap()

    // authority -> provider
    val providerMap: MutableMap<String, ProviderInfo> = ConcurrentHashMap()

    /**
     * Empties memory only; the APKs on disk stay, so load brings them back.
     */
    fun clear() {
        packages.clear()
        providerMap.clear()
    }

    /**
     * Reads every package in the install folder.
     */
    fun load() {
        // A missing install folder gives null and loads nothing. Packages already in memory are
        // skipped, so a second load only adds new folders. A folder without base.apk is ignored,
        // and one that fails to register is logged and skipped without stopping the rest.
        InstallPaths.installDir?.listFiles()?.forEach { dir ->
            val apk = File(dir, APK_NAME)
            if (apk.exists() && !packages.containsKey(dir.name)) {
                try {
                    register(apk)
                } catch (e: Exception) {
                    Log.w(TAG, "load ${dir.name}: $e")
                }
            }
        }
    }

    /**
     * Copies the APK into the install folder and records it. Returns 0, 1 when it replaced an
     * installed version, or -1 when the file is no APK.
     */
    @Synchronized
    fun installPackage(source: File): Int {
        // The APK is parsed first, so a file that is not an APK fails before anything is written,
        // and the exception becomes -1.
        return try {
            val parsed = parse(source)
            val pkg = parsed.packageName
            val dir = File(InstallPaths.installDir, pkg)
            dir.mkdirs()
            val target = File(dir, APK_NAME)
            // Installing from the install copy itself skips the copy. Otherwise the bytes go to a
            // .tmp file that is then renamed to base.apk, so an interrupted copy leaves the
            // previous base.apk in place. If the rename fails, the temp file is deleted and the
            // result is -1.
            if (source.canonicalPath != target.canonicalPath) {
                val tmp = File(dir, "$APK_NAME.tmp")
                source.copyTo(tmp, overwrite = true)
                if (!tmp.renameTo(target)) {
                    tmp.delete()
                    return -1
                }
            }
            // replaced is read before unregister removes the entry. Example: reinstalling a
            // package that is already in packages returns 1, while a first install returns 0.
            val replaced = packages.containsKey(pkg)
            unregister(pkg)
            register(target, parsed)
            if (replaced) 1 else 0
        } catch (e: Exception) {
            Log.w(TAG, "install ${source.path}: $e")
            -1
        }
    }

    @Synchronized
    fun uninstallPackage(packageName: String): Boolean {
        // The folders are deleted even when the package was not registered; the result only says
        // whether it was in memory.
        val removed = unregister(packageName)
        File(InstallPaths.installDir, packageName).deleteRecursively()
        File(dataDir(), packageName).deleteRecursively()
        return removed
    }

    /**
     * Each package's data folder is this folder plus the package name, as register sets it.
     */
    fun dataDir(): File = File(FileStore.baseDir, "data")

    private fun parse(apk: File): PackageParser.Package = PackageParser().parsePackage(apk, 0)

    /** Records the APK. [parsed] may come from an identical copy: sourceDir and publicSourceDir are set to [apk] here, and nothing reads the parser's codePath. */
    private fun register(apk: File, parsed: PackageParser.Package = parse(apk)) {
        val pkg = parsed.packageName
        val appInfo = parsed.applicationInfo
        // Both infos are pointed at the install copy and the sandbox data folder rather than
        // wherever the source file was.
        appInfo.sourceDir = apk.absolutePath
        appInfo.publicSourceDir = apk.absolutePath
        appInfo.dataDir = File(dataDir(), pkg).absolutePath
        // Every guest gets the host app's own uid.
        appInfo.uid = ApplicationHolder.context.applicationInfo.uid
        val context = ApplicationHolder.context
        val flags = PackageManager.GET_ACTIVITIES or PackageManager.GET_RECEIVERS or PackageManager.GET_SERVICES or
                PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        // The host parse supplies the component arrays and meta-data that PackageData hands to
        // guests. A null result throws, which installPackage turns into -1 and load logs.
        val info = context.packageManager.getPackageArchiveInfo(apk.absolutePath, flags) ?: throw IllegalArgumentException("no package")
        info.applicationInfo?.apply {
            sourceDir = appInfo.sourceDir
            publicSourceDir = appInfo.publicSourceDir
            dataDir = appInfo.dataDir
            uid = appInfo.uid
        }
        // Nothing is stored until both parses have succeeded, so a failed register leaves no entry
        // behind.
        packages[pkg] = InstalledPackage(parsed, PackageData(info), ComponentResolvers(parsed))
        for (provider in parsed.providers) {
            // Each ';'-separated authority gets its own entry in providerMap. Example: "a;b" maps
            // both "a" and "b" to the same ProviderInfo. A package registered later with the same
            // authority overwrites the entry.
            provider.info.authority?.split(';')?.forEach { providerMap[it] = provider.info }
        }
    }

    /**
     * Only providers whose info names this package are dropped; an authority since taken over by
     * another package stays.
     */
    private fun unregister(packageName: String): Boolean {
        packages.remove(packageName) ?: return false
        providerMap.values.removeAll { it.packageName == packageName }
        return true
    }

    /**
     * A null name is never installed.
     */
    fun exists(packageName: String?): Boolean = packageName != null && packages.containsKey(packageName)

    fun hasPackage(packageName: String?): Boolean = exists(packageName)

    /**
     * The user a package runs under; packages share the caller's user.
     */
    fun resolveUserId(packageName: String?, userId: String?): String? = userId ?: "0"

    /**
     * Returns the stored ApplicationInfo instance itself, with no copy made.
     */
    fun getApplicationInfo(packageName: String?, flags: Long): ApplicationInfo? =
        packageName?.let { packages[it]?.parsed?.applicationInfo }

    override fun getPackageInfo(packageName: String?, flags: Long): PackageInfo? =
        packageName?.let { packages[it]?.data?.pkg }

    /**
     * Searches the parsed activities in order by class name. Null when either the package or the
     * class is absent.
     */
    fun getActivityInfo(component: ComponentName, flags: Long): ActivityInfo? =
        packages[component.packageName]?.parsed?.activities?.firstOrNull { it.info.name == component.className }?.info

    fun getServiceInfo(component: ComponentName, flags: Long): ServiceInfo? =
        packages[component.packageName]?.parsed?.services?.firstOrNull { it.info.name == component.className }?.info

    /**
     * An explicit component's package takes precedence over setPackage, and with neither every
     * installed package is searched. A named package that is not installed gives an empty list
     * rather than a search of all packages.
     */
    private fun targets(intent: Intent): Collection<InstalledPackage> {
        val pkg = intent.component?.packageName ?: intent.`package`
        return if (pkg != null) listOfNotNull(packages[pkg]) else packages.values
    }

    @Suppress("UNCHECKED_CAST")
    private fun query(intent: Intent?, type: String?, flags: Long, q: (ComponentResolvers, Intent, String?, Int) -> ArrayList<*>): List<ResolveInfo>? {
        // A null intent gives null, while an intent with no match gives an empty list.
        if (intent == null) return null
        val out = ArrayList<ResolveInfo>()
        for (p in targets(intent)) {
            // Results are concatenated in the iteration order of the map, with the flags narrowed
            // to Int; the cast treats every item as a ResolveInfo.
            out.addAll(q(p.resolvers, intent, type, flags.toInt()) as ArrayList<ResolveInfo>)
        }
        return out
    }

    fun queryIntentActivities(intent: Intent?, resolvedType: String?, flags: Long): List<ResolveInfo>? =
        query(intent, resolvedType, flags) { r, i, t, f -> r.queryActivities(i, t, f) }

    override fun queryIntentReceivers(intent: Intent?, resolvedType: String?, flags: Long): List<ResolveInfo>? =
        query(intent, resolvedType, flags) { r, i, t, f -> r.queryReceivers(i, t, f) }

    fun queryIntentServices(intent: Intent?, resolvedType: String?, flags: Long): List<ResolveInfo>? =
        query(intent, resolvedType, flags) { r, i, t, f -> r.queryServices(i, t, f) }

    override fun queryIntentContentProviders(intent: Intent?, resolvedType: String?, flags: Long): List<ResolveInfo>? =
        query(intent, resolvedType, flags) { r, i, t, f -> r.queryProviders(i, t, f) }

    /**
     * The first match wins, so when several packages match, the choice follows the order of
     * packages.values.
     */
    fun resolveActivity(intent: Intent?, resolvedType: String?, flags: Long): ResolveInfo? =
        queryIntentActivities(intent, resolvedType, flags)?.firstOrNull()

    fun resolveService(intent: Intent?, resolvedType: String?, flags: Long): ResolveInfo? =
        queryIntentServices(intent, resolvedType, flags)?.firstOrNull()

    /**
     * Resolves activities only.
     */
    override fun resolveIntent(intent: Intent?, resolvedType: String?, flags: Long): ResolveInfo? =
        resolveActivity(intent, resolvedType, flags)
}
