/*
 * Collects everything a download request needs in one mutable object. That is either a game's
 * AppPackageEntity in listInfo or, for a history version, package fields copied onto the bean.
 * Readers must check which source is filled, because nothing here links the two or fills one from
 * the other.
 */
package com.torvenix.chongya.download.bean;

import com.torvenix.chongya.basecommons.bean.AppPackageEntity;

/**
 * What a download starts from: a game's package (listInfo) or, for a history version, the
 * package fields set on the bean itself.
 */
public class DownloadBean {
    /**
     * Null until set. Nothing here keeps it in step with the flat fields below.
     */
    private AppPackageEntity listInfo;
    private long id;
    private long appId;
    private String appName;
    private String icon;
    private String packageName;
    private String downloadUrl;
    private String version;
    private String versionCode;
    private long size;
    private int categoryId;
    private int frameworkSign;
    /**
     * startMode and secondPlay are public and also have getters and setters, so writes through
     * either path change the same field.
     */
    public int startMode;
    public int secondPlay;

    public AppPackageEntity getListInfo() { return listInfo; }
    public void setListInfo(AppPackageEntity listInfo) { this.listInfo = listInfo; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getAppId() { return appId; }
    public void setAppId(long appId) { this.appId = appId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    /**
     * Stored as a String, matching AppListInfo.getVersionCode, so the value copies across without
     * conversion.
     */
    public String getVersionCode() { return versionCode; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public int getFrameworkSign() { return frameworkSign; }
    public void setFrameworkSign(int frameworkSign) { this.frameworkSign = frameworkSign; }
    public int getStartMode() { return startMode; }
    public void setStartMode(int startMode) { this.startMode = startMode; }
    public int getSecondPlay() { return secondPlay; }
    public void setSecondPlay(int secondPlay) { this.secondPlay = secondPlay; }
}
