/*
 * Holds one sandbox app row for greenDAO, which maps each field to a column of SANDBOX_APP_ENTITY
 * and fills it through these getters and setters. The no-argument constructor lets the DAO create
 * an empty instance and then set every field from a cursor.
 */
package com.bamenshenqi.greendaolib.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 沙盒内的应用，以包名为主键
 */
@Entity
public class SandboxAppEntity {
    /**
     * The primary key, so the table holds at most one row per package name; hasKey treats a null
     * name as having no key.
     */
    @Id
    private String packageName;
    /**
     * Stored in a NOT NULL column; a long that is never set is written as 0.
     */
    private long appId;
    /**
     * String fields may be null; the DAO then leaves the parameter unbound, which stores NULL.
     */
    private String apkPath;
    private int accelerateSize;
    /**
     * Booleans are stored as 1 or 0, and any non-zero value reads back as true.
     */
    private boolean canAccelerate;
    private String iconHttp;
    private String iconBase64;
    /**
     * Numeric and boolean fields always get written, defaulting to 0 or false when never set.
     */
    private long installTime;
    private boolean isOpenState;
    private boolean isRemotApk;
    private boolean isTop;
    private long addTopTime;
    private String name;
    private long openGameTime;
    private int type;
    private int secondPlay;
    private int netWork;
    private int neddGooglPlay;

    public SandboxAppEntity() {
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getAppId() {
        return this.appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getApkPath() {
        return this.apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public int getAccelerateSize() {
        return this.accelerateSize;
    }

    public void setAccelerateSize(int accelerateSize) {
        this.accelerateSize = accelerateSize;
    }

    public boolean getCanAccelerate() {
        return this.canAccelerate;
    }

    public void setCanAccelerate(boolean canAccelerate) {
        this.canAccelerate = canAccelerate;
    }

    public String getIconHttp() {
        return this.iconHttp;
    }

    public void setIconHttp(String iconHttp) {
        this.iconHttp = iconHttp;
    }

    public String getIconBase64() {
        return this.iconBase64;
    }

    public void setIconBase64(String iconBase64) {
        this.iconBase64 = iconBase64;
    }

    public long getInstallTime() {
        return this.installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public boolean getIsOpenState() {
        return this.isOpenState;
    }

    public void setIsOpenState(boolean isOpenState) {
        this.isOpenState = isOpenState;
    }

    public boolean getIsRemotApk() {
        return this.isRemotApk;
    }

    public void setIsRemotApk(boolean isRemotApk) {
        this.isRemotApk = isRemotApk;
    }

    public boolean getIsTop() {
        return this.isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public long getAddTopTime() {
        return this.addTopTime;
    }

    public void setAddTopTime(long addTopTime) {
        this.addTopTime = addTopTime;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOpenGameTime() {
        return this.openGameTime;
    }

    public void setOpenGameTime(long openGameTime) {
        this.openGameTime = openGameTime;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSecondPlay() {
        return this.secondPlay;
    }

    public void setSecondPlay(int secondPlay) {
        this.secondPlay = secondPlay;
    }

    public int getNetWork() {
        return this.netWork;
    }

    public void setNetWork(int netWork) {
        this.netWork = netWork;
    }

    public int getNeddGooglPlay() {
        return this.neddGooglPlay;
    }

    public void setNeddGooglPlay(int neddGooglPlay) {
        this.neddGooglPlay = neddGooglPlay;
    }
}
