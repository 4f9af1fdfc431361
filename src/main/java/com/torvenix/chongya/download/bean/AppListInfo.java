/*
 * Carries one history version's package data and contains no logic. Its fields line up with
 * DownloadBean's package fields, with name matching appName and supportSecondPlay matching
 * secondPlay. This lets a version be copied into a download request field by field.
 */
package com.torvenix.chongya.download.bean;

/**
 * A history version of a game.
 */
public class AppListInfo {
    /**
     * Two ids are held, id and appId. Both are long and stay 0 until set.
     */
    private long id;
    private long appId;
    private String name;
    private String icon;
    private String packageName;
    private String version;
    /**
     * Stored as a String, so comparing two values as text orders "10" before "9".
     */
    private String versionCode;
    private long size;
    /**
     * size is a long count and sizeStr is a separate text form. Neither is derived from the other
     * here, so both must be set.
     */
    private String sizeStr;
    private String downloadUrl;
    private int startMode;
    private int supportSecondPlay;
    /**
     * Stored as a String, not as a parsed time.
     */
    private String lastModifiedTime;
    private String modInfo;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getAppId() { return appId; }
    public void setAppId(long appId) { this.appId = appId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getVersionCode() { return versionCode; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getSizeStr() { return sizeStr; }
    public void setSizeStr(String sizeStr) { this.sizeStr = sizeStr; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public int getStartMode() { return startMode; }
    public void setStartMode(int startMode) { this.startMode = startMode; }
    public int getSupportSecondPlay() { return supportSecondPlay; }
    public void setSupportSecondPlay(int supportSecondPlay) { this.supportSecondPlay = supportSecondPlay; }
    public String getLastModifiedTime() { return lastModifiedTime; }
    public void setLastModifiedTime(String lastModifiedTime) { this.lastModifiedTime = lastModifiedTime; }
    public String getModInfo() { return modInfo; }
    public void setModInfo(String modInfo) { this.modInfo = modInfo; }
}
