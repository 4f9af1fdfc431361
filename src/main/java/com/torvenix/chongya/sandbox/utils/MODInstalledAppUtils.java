/*
 * Keeps app-wide static state about MOD apps installed in the sandbox. getModApps reads the
 * sandbox's installed package list and builds one GameDownloadInfo per non-GMS package, carrying
 * its signing info, version and any app id found in the on-disk cache. isUpdateApp is false while
 * that scan runs and becomes true only when the scan finishes or when no context is given.
 * getAppId opens the cache file lazily the first time and reuses that handle on later calls.
 * Nothing in this class fills mLists, so isAppInstalled depends on other code having populated it.
 */
package com.torvenix.chongya.sandbox.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.torvenix.chongya.basecommons.permissions.StoragePermission;
import com.torvenix.chongya.download.utils.DataCache;
import com.torvenix.chongya.download.utils.DownloadUtils;
import com.torvenix.downframework.data.entity.GameDownloadInfo;
import com.solrotro.virtualbox_core.VirtualCore;
import com.solrotro.virtualbox_core.bean.PackageAppData;

import app.install.InstalledAppUtils;

import download.cache.GameDownloadCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static state for MOD apps installed in the sandbox; getModApps fills InstalledAppUtils.packageMd5,
 * and isAppInstalled only searches mLists.
 */
public class MODInstalledAppUtils {
    public static List<PackageAppData> mLists = new ArrayList<>();
    private static DataCache mAppIdCache;
    public static final int TYPE_CLOUD_PHONE = 2;
    public static final int TYPE_GOOGLE_FRAMEWORK = 1;
    private static SharedPreferences virtualSharedPreferences;
    private static String SHAHE_PKG_APPID = "shahe_pkg_appid";

    //判断Mod应用是否已安装
    public static boolean isAppInstalled(String packageName) {
        // A null or empty list answers false without looping.
        if (mLists == null || mLists.size() == 0) {
            return false;
        } else {

            for (int i = 0, size = mLists.size(); i < size; i++) {
                String name = mLists.get(i).packageName;
                // A null packageName never matches, so it always yields false.
                if (packageName != null && packageName.equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Looks up the given key in the app id cache and returns null when the context is not an
     * Activity, storage permission is missing, or the cache file does not exist.
     */
    public static String getAppId(Context context,String appId) {
        // 需要在Activity中且已授权才读取缓存
        if (!(context instanceof Activity) || !StoragePermission.INSTANCE.isGranted(context)) {
            return null;
        }
        if (mAppIdCache != null) {
            return mAppIdCache.getAsString(appId);
        } else {
            File file = new File(GameDownloadCache.appIdCachePath);
            // If the file is absent, mAppIdCache stays null, so the next call checks the file
            // again.
            if (file.exists()) {
                mAppIdCache = DataCache.Companion.get(file);
                return mAppIdCache.getAsString(appId);
            }
        }
        return null;
    }

    public static Map<String, String> MOD_ALL = new HashMap<>();
    public static HashMap<String, Drawable> SANDBOXAPPICON = new HashMap<>();

    public static boolean isUpdateApp = false;

    public static void getModApps(Context context) {
        //先将是否已经更新应用列表赋值为flase
        isUpdateApp = false;

        // With no context the scan is skipped but the list is still flagged as updated.
        if (context == null) {
            isUpdateApp = true;
            return;
        }

        //获取沙盒内安装的应用
        List<PackageInfo> packageInfos = VirtualCore.getInstance().getInstallAppPackageInfo();

        int temp = packageInfos.size();
        for (int i = 0; i < temp; i++) {
            PackageInfo packInfo = packageInfos.get(i);
            // A null entry ends the scan early, skipping the remaining packages and leaving
            // isUpdateApp false.
            if (packInfo == null) {
                return;
            }
            String apkm = InstalledAppUtils.getSignInfo(packInfo);
            GameDownloadInfo downloadEntity = new GameDownloadInfo();

            //如果是模拟器自带的gms系列的应用，则不必要添加到MOD应用列表中
            String packageName = packInfo.packageName;
            downloadEntity.setAppPackageName(packInfo.packageName);
            // GMS family packages are skipped after the entry is created, so no entry is stored
            // for them.
            if (InstalledAppUtils.isGmsFamilyPackage(packageName)) {
                continue;
            }

            downloadEntity.setAppMd5(apkm);
            downloadEntity.setVersion(packInfo.versionName);
            downloadEntity.setVersioncode(packInfo.versionCode);
            downloadEntity.setModName("mod");
            downloadEntity.setAutoResume(true);
            // The package name is used as the cache key, so an app id is only found when the
            // context is an Activity with storage permission.
            String appId = getAppId(context, packageName);
            if (!TextUtils.isEmpty(appId)) {
                // The cached string is converted to a long, with 0L passed as the fallback value.
                downloadEntity.setAppId(DownloadUtils.getStringToLong(appId, 0L));
            }

            Log.w("ModApps", "获取数据64： " + packInfo.packageName);
            // A later scan overwrites the entry for the same package, but packages no longer
            // installed are not removed here.
            InstalledAppUtils.packageMd5.put(packInfo.packageName, downloadEntity);
        }

        isUpdateApp = true;
    }
}
