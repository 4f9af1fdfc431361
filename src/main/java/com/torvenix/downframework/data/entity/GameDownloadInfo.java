/*
 * Mutable, serializable record for one download: what to fetch and where to save it, the app's
 * identity and version, and two status codes, state for the download and appStatus for
 * installation. The services, receivers and messenger in this code read and rewrite the same
 * instance in place, so a change made by one holder is seen by every other holder of that object.
 * Only the transient fields tie it to a running transfer, and serialization drops them.
 */
package com.torvenix.downframework.data.entity;

import com.torvenix.chongya.download.bean.TaskEntity;

import java.io.Serializable;

/**
 * 下载任务信息
 */
public class GameDownloadInfo implements Serializable {
    /**
     * Pinned explicitly, so compatible edits to this class do not change the stream identifier
     * that Java serialization checks when reading stored objects.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Key for GameDownloadCache.getAppInfoById; DownloadMessenger also passes it as a string when
     * opening a sandbox app.
     */
    private long appId;
    private String appName;
    /**
     * Compared exactly with the package name from install and remove broadcasts in
     * BMPackageReceiver; a sandbox launch in DownloadMessenger requires it to be non-null.
     */
    private String appPackageName;
    private String icon;
    private String version;
    private int versioncode;
    /**
     * When this is null or empty, FileDownloadService still creates a task, giving TaskEntity an
     * empty string.
     */
    private String downloadUrl;
    /**
     * LocalInstallTask treats a null or nonexistent path as a missing file; otherwise
     * DownloadMessenger hands this path to the system installer.
     */
    private String apkSavedPath;
    private String appMd5;
    private String fileMd5;
    /**
     * DownloadMessenger shows it as a short toast only when it is non-empty; LocalInstallTask
     * fills it in when the file is missing.
     */
    private String toastMessage;
    /** "1" 装入沙盒 */
    private String sign;
    private String modName;
    /** -1 新任务, 0 等待, 1 开始, 2 下载中, 3 失败, 4 暂停, 5 已下载, 7 更新/重新下载, 8 文件丢失 */
    private int state = -1;
    /** 0 未安装, 1 安装中, 2 已安装, 3 有更新 */
    public int appStatus;
    private int progress;
    private long gameSize;
    private long fakeDownload;
    private long lastDownloadSize;
    private long historyId;
    private int secondPlay;
    private int overseasGame;
    private int needNetwork;
    private int modListId;
    private long modDetailsId;
    private int categoryId;
    private int frameworkSign;
    /**
     * Public like appStatus, so it can be written directly as well as through its setter.
     */
    public boolean autoResume;
    private long timeSeconds;
    private boolean autoRename;
    private boolean validFail;
    private boolean resetUrl;
    private boolean restartDownload;
    private boolean delSucceed;
    private boolean ignoreUpdate;
    /**
     * When false, BMWifiStateReceiver stops this record's waiting, started or downloading transfer
     * once the device switches to mobile data.
     */
    private boolean is4GDownload;
    /**
     * FileDownloadService stores the epoch-millisecond count as decimal text when a transfer
     * starts, and sets downloadCompleteTime the same way on success.
     */
    private String downloadTime;
    private String downloadCompleteTime;
    private String installCompleteTime;
    /** 正在运行的下载任务 */
    private transient Object taskHandler;
    /** 正在运行的下载任务的进度与状态 */
    private transient TaskEntity taskEntity;

    /**
     * Every field starts at its Java default except state, which starts at -1 (new task).
     */
    public GameDownloadInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getApkSavedPath() {
        return apkSavedPath;
    }

    public void setApkSavedPath(String apkSavedPath) {
        this.apkSavedPath = apkSavedPath;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    /**
     * Callers test this with "1".equals(...), so a null sign counts as not in the sandbox.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getModName() {
        return modName;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    /**
     * BMWifiStateReceiver treats 0, 1 and 2 as still in progress.
     */
    public int getState() {
        return state;
    }

    /**
     * No range check is made; any int is stored, so callers must keep to the codes listed on the
     * field.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Reads the same public field that other code may set directly; BMPackageReceiver posts an
     * install-completed event when this is 2 and an uninstalled event otherwise.
     */
    public int getAppStatus() {
        return appStatus;
    }

    /**
     * LocalInstallTask writes 1 before handing a cached record to the installer, and 0 when the
     * file is missing.
     */
    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getGameSize() {
        return gameSize;
    }

    public void setGameSize(long gameSize) {
        this.gameSize = gameSize;
    }

    public long getFakeDownload() {
        return fakeDownload;
    }

    public void setFakeDownload(long fakeDownload) {
        this.fakeDownload = fakeDownload;
    }

    public long getLastDownloadSize() {
        return lastDownloadSize;
    }

    public void setLastDownloadSize(long lastDownloadSize) {
        this.lastDownloadSize = lastDownloadSize;
    }

    public long getHistoryId() {
        return historyId;
    }

    public void setHistoryId(long historyId) {
        this.historyId = historyId;
    }

    public int getSecondPlay() {
        return secondPlay;
    }

    public void setSecondPlay(int secondPlay) {
        this.secondPlay = secondPlay;
    }

    public int getOverseasGame() {
        return overseasGame;
    }

    public void setOverseasGame(int overseasGame) {
        this.overseasGame = overseasGame;
    }

    public int getNeedNetwork() {
        return needNetwork;
    }

    public void setNeedNetwork(int needNetwork) {
        this.needNetwork = needNetwork;
    }

    public int getModListId() {
        return modListId;
    }

    public void setModListId(int modListId) {
        this.modListId = modListId;
    }

    public long getModDetailsId() {
        return modDetailsId;
    }

    public void setModDetailsId(long modDetailsId) {
        this.modDetailsId = modDetailsId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getFrameworkSign() {
        return frameworkSign;
    }

    public void setFrameworkSign(int frameworkSign) {
        this.frameworkSign = frameworkSign;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public long getTimeSeconds() {
        return timeSeconds;
    }

    public void setTimeSeconds(long timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isValidFail() {
        return validFail;
    }

    public void setValidFail(boolean validFail) {
        this.validFail = validFail;
    }

    public boolean isResetUrl() {
        return resetUrl;
    }

    public void setResetUrl(boolean resetUrl) {
        this.resetUrl = resetUrl;
    }

    public boolean isRestartDownload() {
        return restartDownload;
    }

    public void setRestartDownload(boolean restartDownload) {
        this.restartDownload = restartDownload;
    }

    public boolean isDelSucceed() {
        return delSucceed;
    }

    public void setDelSucceed(boolean delSucceed) {
        this.delSucceed = delSucceed;
    }

    public boolean isIgnoreUpdate() {
        return ignoreUpdate;
    }

    public void setIgnoreUpdate(boolean ignoreUpdate) {
        this.ignoreUpdate = ignoreUpdate;
    }

    public boolean isIs4GDownload() {
        return is4GDownload;
    }

    public void setIs4GDownload(boolean is4GDownload) {
        this.is4GDownload = is4GDownload;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getDownloadCompleteTime() {
        return downloadCompleteTime;
    }

    public void setDownloadCompleteTime(String downloadCompleteTime) {
        this.downloadCompleteTime = downloadCompleteTime;
    }

    public String getInstallCompleteTime() {
        return installCompleteTime;
    }

    public void setInstallCompleteTime(String installCompleteTime) {
        this.installCompleteTime = installCompleteTime;
    }

    /**
     * Non-null while FileDownloadService has a transfer for this record; startDownload refuses to
     * start another one until a terminal callback or stopDownload clears it.
     */
    public Object getTaskHandler() {
        return taskHandler;
    }

    public void setTaskHandler(Object taskHandler) {
        this.taskHandler = taskHandler;
    }

    /**
     * Progress holder that FileDownloadService creates on each start; because it is transient, it
     * is null after deserialization.
     */
    public TaskEntity getTaskEntity() {
        return taskEntity;
    }

    public void setTaskEntity(TaskEntity taskEntity) {
        this.taskEntity = taskEntity;
    }
}
