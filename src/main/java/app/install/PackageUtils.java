/*
 * Static helpers around the Android package and activity managers. They read package info from an
 * APK file or an installed app, find the foreground process, and open install, uninstall and
 * launch screens. The install path runs install() then realInstall(): the first throttles repeat
 * calls, and the second builds a view intent for the APK, through a FileProvider content URI on
 * Android N and later. Two shell helpers hand commands to ShellUtils. The static fields hold the
 * install throttle time and the system and non-system package lists filled by parseAppsList.
 */
package app.install;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.torvenix.chongya.basecommons.utils.LogUtils;
import com.torvenix.chongya.download.bean.CollectionUtils;
import com.torvenix.downframework.data.entity.GameDownloadInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    /**
     * Always false; no root check is made.
     */
    public static boolean isRoot(){
        return false;
    }
    /**
     * Package count seen by the last parseAppsList pass; a list of the same size is skipped.
     */
    private static int ALL_APP_NUM;
    private static List<PackageInfo> systemPackages = new ArrayList<PackageInfo>();
    private static List<PackageInfo> noSystemPackages = new ArrayList<PackageInfo>();

    /**
     * Builds a dumpsys command filtered for the focused activity and passes it to ShellUtils. The
     * result is not read, and neither is context.
     */
    public static void showTopInfo(Context context) {
        String cmd = String.format("\n "
                + "dumpsys activity | grep %s", "'mFocusedActivity'");
        ShellUtils.execCommand(new String[] { cmd }, false, true);

    }

    /**
     * Returns "" for a null context or an APK the package manager cannot parse; otherwise it
     * returns the archive's package name.
     */
    public static String getApkPackageName(Context context, String apk) {

        if (null == context) {
            return "";
        }
        String packageName = "";
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk, 0);
        if (null != info) {
            info.applicationInfo.sourceDir = apk;
            info.applicationInfo.publicSourceDir = apk;
            packageName = info.packageName;
        }

        return packageName;
    }

    /**
     * Returns the process name of the first foreground process whose hidden processState field
     * reads 2, or null if none does.
     */
    public static String getCurrentPkgName(Context cxt) {
        String currentRunPackageName = null;

        Field field = null;
        try {
            // Reflection on the non-public processState field. If the lookup fails, field stays
            // null, getInt below throws, the catch leaves state at 0 and no process matches.
            field = RunningAppProcessInfo.class.getDeclaredField("processState");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // 得到running的包名
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
        RunningAppProcessInfo pkgInfo = null;
        // A null or empty process list leaves the result null.
        if (!CollectionUtils.Companion.isEmpty(pids)) {
            for (RunningAppProcessInfo processInfo : pids) {
                if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    int state = 0;
                    try {
                        state = field.getInt(processInfo);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    // processState 为 2 时视为当前前台应用
                    if (state == 2) {
                        pkgInfo = processInfo;
                        break;
                    }
                }
            }
        }
        if (pkgInfo != null) {
            currentRunPackageName = pkgInfo.processName;
        }

        return currentRunPackageName;
    }

    /**
     * Uses the same search as getCurrentPkgName, but with guards. A null context, no
     * ActivityManager, a failed reflection lookup or a failed read all return null instead of
     * printing a trace.
     */
    public static String getTopActivity(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager == null) {
            return null;
        }

        Field field = null;
        try {
            field = RunningAppProcessInfo.class.getDeclaredField("processState");
        }
        catch (Exception e) {
            return null;
        }

        List<RunningAppProcessInfo> runningAppProcessInfos = manager.getRunningAppProcesses();
        if (runningAppProcessInfos == null || runningAppProcessInfos.isEmpty()) {
            return null;
        }

        RunningAppProcessInfo pkgInfo = null;
        for (RunningAppProcessInfo processInfo : runningAppProcessInfos) {
            if (processInfo != null && processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                int state = 0;
                try {
                    state = field.getInt(processInfo);
                }
                catch (Exception e) {
                    return null;
                }

                // The first foreground process with state 2 is taken, and its process name is
                // returned.
                if (state == 2) {
                    pkgInfo = processInfo;
                    break;
                }
            }
        }
        return pkgInfo == null ? null : pkgInfo.processName;
    }
    /**
     * Returns the first package of the first process with foreground importance, with no
     * processState check. Returns "" when no process is foreground, when the list is null, or when
     * anything throws, such as an empty pkgList.
     */
    public static String getForegroundPackage(Context context){
        try {
            //获取ActivityManager
            ActivityManager activityManager =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            //获得当前运行的进程
            List<ActivityManager.RunningAppProcessInfo> process= activityManager.getRunningAppProcesses();
            if (process!=null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : process) {
                    //找到前台进程并返回其包名
                    if (processInfo.importance ==
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return processInfo.pkgList[0];
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /** 应用列表变化时，处理缓存 */
    private static void parseAppsList(List<PackageInfo> apps) {
        // Runs only when the package count differs from the last pass. The packages are then added
        // to the two lists by the FLAG_SYSTEM bit, with system apps in systemPackages.
        if (apps.size() != ALL_APP_NUM) {
            ALL_APP_NUM = apps.size();
            for (PackageInfo packageInfo : apps) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    noSystemPackages.add(packageInfo);
                }
                else {
                    systemPackages.add(packageInfo);
                }
            }
        }
    }

    /**
     * Returns null when the package is not installed; any other exception reaches the caller.
     */
    public static PackageInfo queryAppInfoByName(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            // 得到程序信息
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        }
        catch (NameNotFoundException e) {

        }

        return packageInfo;
    }

    /**
     * 应用是否安装
     */
    public static boolean isInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        if (context != null) {
            try {
                // 得到程序信息
                packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            }
            catch (NameNotFoundException e) {
                packageInfo = null;
            }
            catch (RuntimeException e) {
                packageInfo = null;
            }
        }

        return packageInfo != null;
    }

    /**
     * 应用是否正在运行，目前只检查是否已安装
     */
    public static boolean isRunningApp(final Context context, final String pkgName) {
        // 得到程序是否安装
        if (isInstalled(context, pkgName) == false) {
            return false;
        }

        return true;
    }

    /**
     * install xxx.apk文件
     */
    public static void install(Context context, String path) {
        // Throttle: a call within 200 ms of the last accepted one is dropped. With lastInstallTime
        // 1000, a call at 1150 (gap 150) is ignored and one at 1201 (gap 201) runs. The time is
        // stored before realInstall, so even a call that then finds no file starts a new 200 ms
        // window.
        long current = System.currentTimeMillis();
        Log.w("lxy", "本地安装-直接安装-1");
        // 加入最小间隔机制
        if ((current - lastInstallTime) > MIN_INSTALL_DELAY_TIME) {
            lastInstallTime = current;
            realInstall(context, path);
        }

    }

    /** 上一次实际真正调用安装的时间，用于避免重复安装 */
    private static long lastInstallTime = 0;

    /** 两次安装操作的最小间隔时间 */
    private static final int MIN_INSTALL_DELAY_TIME = 200;

    /**
     * Logs and returns when the file is missing. On Android N and later, the APK is shared through
     * a FileProvider whose authority is the package name plus ".FileProvider", with a read grant,
     * because a plain file URI is refused across apps there. Before N, a file URI is used.
     */
    private static void realInstall(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            Log.w("lxy", "本地安装-直接安装-2");
            LogUtils.e("文件不存在 " + path);
            return;
        }

        try {
            Intent install = new Intent();
            install.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(),context.getPackageName()+".FileProvider", file);
                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            }else {
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // The intent is started only if some activity resolves it; otherwise nothing happens
            // and the user sees no error. Any exception, including FileProvider rejecting a path
            // outside its configured roots, is logged and swallowed.
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(install, 0);
            int n = resolveInfoList.size();
            if (n>0){
                context.startActivity(install);
            }
        }
        catch (Exception e) {
            Log.w("lxy", "本地安装-直接安装-3");
            e.printStackTrace();
        }

    }

    /**
     * Unlike install(), this has no throttle and no existence check, and exceptions from
     * startActivity reach the caller.
     */
    public static void installApk(Context context, File file) {
        Uri data = Uri.fromFile(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName()+".FileProvider", file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 静默安装
     */
    public static boolean installAppSilent(String apkPath) {
        String filePath = apkPath;

        // "pm install -r" replaces an existing install. Success is decided only by successMsg
        // starting with "Success". The path is single-quoted for the shell, a quote in it as '\''.
        String command = String.format("pm install -r '%s'", filePath.replace("'", "'\\''"));
        if (ShellUtils.execCommand(new String[] { command }, true, true).successMsg.startsWith("Success")) {
            return true;
        }
        return false;
    }

    /**
     * 如果存在app都卸载
     */
    public static void uninstallApp(Context context, String pkgName) {
        if (isInstalled(context, pkgName) == false) {
            return;
        }

        // A package: URI with ACTION_DELETE opens the system uninstall prompt. Nothing is shown
        // when the package is not installed.
        Uri packageUri = Uri.parse("package:" + pkgName);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(packageUri);
        context.startActivity(intent);
    }

    /**
     * 启动指定包名的应用
     */
    public static void startApp(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launcher activity; then
        // nothing is started.
        Intent intent = packageManager.getLaunchIntentForPackage(pkgName);

        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 启动指定包名的应用，异常时只打印
     */
    public static void launchApp(Context context, String pkgName) {

        try {
            // A package with no launcher activity gives a null intent, and startActivity then
            // throws. That exception, like any other, is only printed.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static List<RunningTaskInfo> listRunningTask(Context cxt) {

        // 得到running的任务
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);

        // Returns up to 10 running tasks.
        List<RunningTaskInfo> taskList = activityManager.getRunningTasks(10);

        activityManager.getRunningAppProcesses();

        return taskList;
    }

    /**
     * 解析 apk 文件，得到应用名、包名和版本信息
     */
    public static GameDownloadInfo parseAppByApkPath(Context context, String path) {
        // Returns null for a null context or an APK that cannot be parsed. Otherwise it returns a
        // new GameDownloadInfo holding only the label, package name, version name and version
        // code.
        if (null == context) {
            return null;
        }
        GameDownloadInfo installed = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (null != info) {
            // loadLabel resolves the archive's resources through these paths, so they must point
            // at the APK before the label is read.
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            // 得到应用名
            String appName = info.applicationInfo.loadLabel(pm).toString();
            // 得到包名
            String packageName = info.packageName;
            // 得到版本信息
            String version = info.versionName;
            // 得到版本号
            int versionCode = info.versionCode;

            installed = new GameDownloadInfo();
            installed.setAppName(appName);
            installed.setAppPackageName(packageName);
            installed.setVersion(version);
            installed.setVersioncode(versionCode);
        }

        return installed;
    }

}
