/*
 * Caches installed packages as GameDownloadInfo entries holding the package name, version name and
 * version code. The list is built on the first getPackages call after start or after clear().
 */
package app.install;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.torvenix.downframework.data.entity.GameDownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalledPackageCache {
    private static List<GameDownloadInfo> packages;

    public static void clear() {
        packages = null;
    }

    public static List<GameDownloadInfo> getPackages(Context context) {
        List<PackageInfo> packList = new ArrayList<PackageInfo>();
        // Only a call that finds no cached list queries the PackageManager. Later calls leave
        // packList empty, skip the loop and return the cached list unchanged.
        if (packages == null) {
            packList = context.getPackageManager().getInstalledPackages(0);
            packages = new ArrayList<GameDownloadInfo>();
        }

        for (int i = 0; i < packList.size(); i++) {
            PackageInfo pak = packList.get(i);
            // 应用包名
            String strAppPackageName = pak.packageName;
            // 得到版本信息
            String version = pak.versionName;
            // 得到版本号
            int versionCode = pak.versionCode;
            GameDownloadInfo app = new GameDownloadInfo();
            app.setAppPackageName(strAppPackageName);
            app.setVersioncode(versionCode);
            app.setVersion(version);
            packages.add(app);

        }
        return packages;
    }

}
