package exp

import android.app.Activity
import android.app.ActivityClient
import android.app.Application
import android.content.pm.PackageParser
import android.content.pm.PackageManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExpTest {
    @Test
    fun exp() {
        val app = RuntimeEnvironment.getApplication()
        println("nativeLibDir=" + app.applicationInfo.nativeLibraryDir + " procs=" + (app.getSystemService(android.app.ActivityManager::class.java).runningAppProcesses?.map { it.processName }))
        val f = File("/tmp/apk1/guest.apk")
        try {
            val p = PackageParser().parsePackage(f, 0)
            println("parsed " + p.packageName + " acts=" + p.activities.map { it.info.name + " " + it.intents.size } + " label=" + p.applicationInfo.nonLocalizedLabel)
        } catch (e: Throwable) { e.printStackTrace() }
        val pi = app.packageManager.getPackageArchiveInfo(f.path, PackageManager.GET_ACTIVITIES)
        println("archive " + pi?.packageName + " " + pi?.activities?.size + " " + pi?.versionName)
        pi!!.applicationInfo!!.sourceDir = f.path; pi.applicationInfo!!.publicSourceDir = f.path
        println("label=" + pi.applicationInfo!!.loadLabel(app.packageManager) + " icon=" + pi.applicationInfo!!.loadIcon(app.packageManager))
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tok = a.activityToken
        println("token=" + tok + " taskId=" + a.taskId)
        try { println("taskFor=" + ActivityClient.getInstance().getTaskForActivity(tok, false)) } catch (e: Throwable) { println("taskFor err " + e) }
        try { println("finish=" + ActivityClient.getInstance().finishActivity(tok, 0, null, 0) + " finishing=" + a.isFinishing) } catch (e: Throwable) { println("finish err " + e) }
    }
}
