/*
 * Mutable record for one grid tile, filled either from a package name alone or from an
 * ApplicationInfo through the PackageManager; callers set the other public fields directly.
 */
package com.solrotro.virtualbox_core.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One tile of the sandbox grid: an app installed in the engine, a remote (32-bit) app, or a fixed
 * tile. type: 0 app, 1 add tile, 2 ad, 3 GG tile.
 */
public class PackageAppData {
    public String packageName;
    public String name;
    public String versionName;
    public String errMsg;
    public Drawable icon;
    public String iconHttp;
    public String iconBase64;
    public long appId;
    public String apkPath;
    public int accelerateSize;
    public boolean canAccelerate;
    public boolean isOpenState;
    public boolean isRemotApk;
    public boolean isTop;
    public long installTime;
    public long openGameTime;
    public long addTopTime;
    public int type;
    public int secondPlay;
    public int needNetwork;
    public int needGoogle;
    /**
     * True by default, unlike every other flag.
     */
    public boolean canDelete = true;
    public boolean delLoaing;
    public int updateType;
    public int progress;
    public boolean isReplace;
    public boolean installSuccess;

    /**
     * Everything except packageName and canDelete keeps its Java default of null, zero or false,
     * so type is 0.
     */
    public PackageAppData(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Name and icon come from the app's own resources; the app counts as installed.
     */
    public PackageAppData(Context context, ApplicationInfo info) {
        PackageManager pm = context.getPackageManager();
        this.packageName = info.packageName;
        this.name = info.loadLabel(pm).toString();
        this.icon = info.loadIcon(pm);
        this.apkPath = info.sourceDir;
        if (info.sourceDir != null) {
            // Last-modified time of the APK in milliseconds; File.lastModified gives 0 when the
            // file is missing or unreadable, and a null sourceDir also leaves 0 here.
            this.installTime = new File(info.sourceDir).lastModified();
        }
        // Set only by this constructor; the package-name constructor leaves it false.
        this.installSuccess = true;
    }
}
