/*
 * Tracks which apps are on the device by scanning the package manager into the shared packageMd5
 * map, and reconciles GameDownloadInfo records with what is installed. scanInstalledApps first has
 * the sandbox controller load mod apps, then records a signature digest, version and disk-cached
 * app id for each non-system package. installUpdate and installUpdateVersion set appStatus 2 when
 * the package or mod is found. Otherwise they turn a record that claimed to be installed, but
 * whose APK file is gone, into state 8. These changes stay in memory unless the record is already
 * in the download cache.
 */
package app.install;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import com.torvenix.chongya.basecommons.utils.SpUtils;
import com.torvenix.chongya.download.bean.CollectionUtils;
import com.torvenix.chongya.download.utils.DataCache;
import com.torvenix.chongya.download.utils.DownloadUtils;
import com.torvenix.downframework.data.entity.GameDownloadInfo;

import app.sandbox.AppInstallChecker;
import download.cache.GameDownloadCache;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class InstalledAppUtils {

    /**
     * Opened lazily by getAppId and then kept for the life of the process; it stays null until the
     * app-id cache directory exists.
     */
    private static DataCache mAppIdCache;
    /**
     * Used as the digest algorithm name in getSignInfo, so stored fingerprints are digests of this
     * type.
     */
    public static final String MD5 = "MD5";
    /**
     * Keyed by package name and shared across scans, so entries from earlier scans survive.
     */
    public static ConcurrentHashMap<String, GameDownloadInfo> packageMd5 = new ConcurrentHashMap<>();

    /**
     * 收集已安装的非系统应用的签名与版本信息
     * @param context
     */
    public static void scanInstalledApps(Context context) {
        Log.w("pkgscan", "getInstallAppList download == >" + Thread.currentThread().getName());
        // Runs before the scan and needs AppInstallChecker.initSandbox to have been called, since
        // sandboxController is lateinit and throws if unset.
        AppInstallChecker.INSTANCE.initModInstalled(context);
        PackageManager pm = context.getPackageManager();
        // GET_SIGNATURES fills PackageInfo.signatures, which getSignInfo reads.
        List<PackageInfo> list = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo pi : list) {
            // Skips this app itself and system apps. Google Play packages still pass, see
            // isSystemApplication.
            if (context.getApplicationInfo().packageName.equals(pi.packageName)) {
                continue;
            } else if (isSystemApplication(pi)) {
                continue;
            }
            ApplicationInfo ai = pi.applicationInfo;
            // Prefers the public APK path. Packages with neither path are left out.
            String sourcePath = ai.publicSourceDir != null ? ai.publicSourceDir : ai.sourceDir;
            if (sourcePath == null) {
                continue;
            }
            // A fresh record for each package; only the fields set below are filled.
            GameDownloadInfo appInfoBean = new GameDownloadInfo();
            appInfoBean.setAppPackageName(pi.packageName);
            // Gets a lowercase hex MD5 of the first signature, or "" when the package has none.
            appInfoBean.setAppMd5(getSignInfo(pi));
            appInfoBean.setVersion(pi.versionName);
            appInfoBean.setVersioncode(pi.versionCode);
            // On first sight the app id comes from the disk cache. A non-numeric id falls back to
            // 0.
            if (!packageMd5.containsKey(pi.packageName)) {
                // This call may open the disk cache; see mAppIdCache.
                String appId = getAppId(pi.packageName);
                // An empty or missing id leaves setAppId uncalled, so the record keeps whatever
                // app id it was created with.
                if (!TextUtils.isEmpty(appId)) {
                    appInfoBean.setAppId(DownloadUtils.getStringToLong(appId, 0L));
                }
                packageMd5.put(pi.packageName, appInfoBean);
            } else {
                // Rescans compare against the stored record. For example, with stored versionCode
                // 10 and scanned 12, the new record takes the old app id and replaces it. A scan
                // of 10 or lower keeps the old record, including its old signature and version
                // name.
                GameDownloadInfo storedBean = packageMd5.get(pi.packageName);
                if (storedBean != null) {
                    Log.e("pkgscan_update", "本地更新-MOD有更新 -" + pi.packageName + " , "
                            + appInfoBean.getVersioncode() + " , " + storedBean.getVersioncode());
                    // An existing entry is replaced only when the scanned versionCode is higher
                    // than the stored one. The replacement keeps the stored app id.
                    if (appInfoBean.getVersioncode() > storedBean.getVersioncode()) {
                        appInfoBean.setAppId(storedBean.getAppId());
                        packageMd5.put(pi.packageName, appInfoBean);
                    }
                }
            }
        }
    }

    /**
     * Looks up a package's app id string in the disk cache, or returns null while the cache
     * directory does not exist.
     */
    private static String getAppId(String pkg) {
        // The cache is opened once its directory exists and is reused afterwards. Until then every
        // call returns null and retries.
        if (mAppIdCache != null) {
            return mAppIdCache.getAsString(pkg);
        }
        File file = new File(GameDownloadCache.appIdCachePath);
        if (file.exists()) {
            mAppIdCache = DataCache.Companion.get(file);
            return mAppIdCache.getAsString(pkg);
        } else {
            return null;
        }
    }

    /**
     * Hashes the raw signature bytes with the named algorithm and returns lowercase hex, two
     * characters per byte, so MD5 gives 32 characters. An unknown algorithm name leaves the
     * "error!" marker as the result.
     */
    public static String getSignatureString(Signature sig, String type) {
        byte[] sigBytes = sig.toByteArray();
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(sigBytes);
                StringBuffer sb = new StringBuffer();
                for (byte digestByte : digestBytes) {
                    // OR-ing with 0x100 forces three hex digits, and substring keeps the last two.
                    // So byte 0x0A becomes "10a" and then "0a", which keeps the leading zero.
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                fingerprint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }

    /**
     * A null PackageInfo gives "" instead of throwing. Because the digest is always MD5, stored
     * fingerprints compare only with other MD5 fingerprints.
     */
    public static String getSignInfo(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return "";
        }
        Signature[] signs = packageInfo.signatures;
        // Only the first signature is digested. No signatures gives "".
        if (null != signs && signs.length != 0) {
            if (signs.length > 0) {
                return getSignatureString(signs[0], MD5);
            }
        }
        return "";
    }

    private static boolean isSystemApplication(PackageInfo packageInfo) {
        // These Google packages carry FLAG_SYSTEM but are still treated as user apps, so the scan
        // records them.
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                && !isGmsFamilyPackage(packageInfo.packageName);
    }

    /**
     * Matches these three exact names only, and throws NullPointerException for a null name.
     */
    public static boolean isGmsFamilyPackage(String packageName) {
        return packageName.equals("com.google.android.gms")
                || packageName.equals("com.android.vending")
                || packageName.equals("com.google.android.gsf");
    }

    /**
     * Brings one record's appStatus in line with the device. It changes downloadInfo in place and
     * returns nothing, so callers read the changed fields afterwards.
     */
    public static void installUpdate(Context context, GameDownloadInfo downloadInfo, boolean isMod) {
        // An installed app or a mod gets status 2. A mod is also set to auto-resume with 6
        // seconds.
        if (PackageUtils.isInstalled(context, downloadInfo.getAppPackageName()) || isMod) {
            if(isMod){
                downloadInfo.setModName("mod");
                downloadInfo.setAutoResume(true);
                downloadInfo.setTimeSeconds(6L);
            }
            downloadInfo.setAppStatus(2);
        } else {
            // Only a record that claimed to be installed is revisited when the package is gone.
            // For example, state 5 and status 2 with no APK on disk ends as status 0 and state 8.
            if (downloadInfo.getAppStatus() == 2) {
                // The status is reset to 0 before isDownloaded is checked, so that check sees
                // status 0.
                downloadInfo.setAppStatus(0);
                if (DownloadStatus.isDownloaded(downloadInfo.getState(), downloadInfo.getAppStatus())) {
                    // If the saved APK is still there, the record keeps state 5 with status 0,
                    // which isDownloaded reports as downloaded and waiting to install.
                    if (!FileUtils.exists(downloadInfo.getApkSavedPath())) {
                        downloadInfo.setAppStatus(0);
                        downloadInfo.setState(8);
                        // Only a record already in the download cache is written back. Others
                        // change in memory only.
                        if (GameDownloadCache.isContainId(downloadInfo.getAppId())) {
                            GameDownloadCache.updateAppStatus(downloadInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like installUpdate, but sets status 2 only when the installed version name matches the
     * expected one, and never sets the mod's wait seconds. A version mismatch leaves appStatus
     * untouched except in the saved-name mod case below.
     */
    public static void installUpdateVersion(Context context, GameDownloadInfo downloadInfo, boolean isMod) {
        if (PackageUtils.isInstalled(context, downloadInfo.getAppPackageName()) || isMod) {
            if(isMod){
                downloadInfo.setModName("mod");
                downloadInfo.setAutoResume(true);
                // Reads the sandbox's package info for the mod; if it is null, every status change
                // below is skipped.
                PackageInfo modAppPackInfo = AppInstallChecker.INSTANCE.getModAppPackInfo(downloadInfo.getAppPackageName());
                // A version name saved under appId + "versionName" takes precedence over the
                // version in downloadInfo.
                String savedVersionName = SpUtils.getString(downloadInfo.getAppId() + "versionName");
                if(modAppPackInfo != null){
                    // With a saved name, a matching mod version gives status 2. A mismatch on a
                    // record at 2 gives status 0 and state 8 with no file check; for example,
                    // saved "1.2" against mod "1.1".
                    if(!TextUtils.isEmpty(savedVersionName)){
                        if(CollectionUtils.Companion.isNotEmpty(modAppPackInfo) && TextUtils.equals(modAppPackInfo.versionName,savedVersionName)){
                            downloadInfo.setAppStatus(2);
                        } else if (downloadInfo.getAppStatus() == 2) {
                            downloadInfo.setAppStatus(0);
                            downloadInfo.setState(8);
                        }
                    }else{
                        // Without a saved name, the record's own version is compared, and a
                        // mismatch changes nothing.
                        if(CollectionUtils.Companion.isNotEmpty(modAppPackInfo) && TextUtils.equals(modAppPackInfo.versionName,downloadInfo.getVersion())){
                            downloadInfo.setAppStatus(2);
                        }
                    }
                }
            }else {
                // Reads the long stored under historyId + "history", which is compared with this
                // record's app id below.
                long historyAppId = SpUtils.getLong(downloadInfo.getHistoryId() + "history");
                // This is PackageUtils' lookup by package name, not the APK-file reader at the
                // bottom of this class.
                PackageInfo packageInfo = PackageUtils.queryAppInfoByName(context,downloadInfo.getAppPackageName());
                // The saved version name is used only when the stored history id is positive and
                // equals this app id.
                if(historyAppId > 0 && historyAppId == downloadInfo.getAppId()){
                    String versionName = SpUtils.getString(downloadInfo.getAppId() + "versionName");
                    if(CollectionUtils.Companion.isNotEmpty(packageInfo) && TextUtils.equals(packageInfo.versionName,versionName)){
                        downloadInfo.setAppStatus(2);
                    }
                }else{
                    // Otherwise the record's own version must match the installed version name.
                    if(CollectionUtils.Companion.isNotEmpty(packageInfo) && TextUtils.equals(packageInfo.versionName,downloadInfo.getVersion())){
                        downloadInfo.setAppStatus(2);
                    }
                }
            }
        } else {
            // Same fallback as installUpdate: a vanished package whose APK file is missing ends at
            // status 0 and state 8.
            if (downloadInfo.getAppStatus() == 2) {
                downloadInfo.setAppStatus(0);
                if (DownloadStatus.isDownloaded(downloadInfo.getState(), downloadInfo.getAppStatus())) {
                    if (!FileUtils.exists(downloadInfo.getApkSavedPath())) {
                        downloadInfo.setAppStatus(0);
                        downloadInfo.setState(8);
                        if (GameDownloadCache.isContainId(downloadInfo.getAppId())) {
                            GameDownloadCache.updateAppStatus(downloadInfo);
                        }
                    }
                }
            }
        }


    }

    /**
     *
     * 获取app包信息
     */
    public static PackageInfo queryAppInfoByName(Context context, String apkFilePath) {
        // Reads an APK file on disk rather than an installed package. The platform returns null
        // when the file cannot be parsed.
        PackageManager pm = context.getPackageManager();
        //返回一个包括在apk中的信息的单个程序包
        return pm.getPackageArchiveInfo(apkFilePath,PackageManager.GET_SIGNATURES);
    }
}
