/*
 * Tracks one download as mutable state: the URL fixed at construction, where the file goes, and
 * progress as completed versus total size. It also holds a status code and two boolean flags.
 */
package com.torvenix.chongya.download.bean;

/**
 * 一个下载任务：地址、保存位置、大小与状态（状态取 GameDownloadInfo.state 的值）
 */
public class TaskEntity {
    /**
     * There is no setter, so the URL is fixed once the task is created; the path and name can
     * still change.
     */
    private String url;
    private String filePath;
    private String fileName;
    private long totalSize;
    /**
     * Progress is completedSize over totalSize, so 512 of 2048 is 25%. totalSize stays 0 until
     * set, so divide only after checking it.
     */
    private long completedSize;
    /**
     * Holds -1 until the first setTaskStatus call.
     */
    private int taskStatus = -1;
    private boolean wifiToMobile;
    private boolean validFail;

    public TaskEntity(String url, String filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public boolean isWifiToMobile() {
        return wifiToMobile;
    }

    public void setWifiToMobile(boolean wifiToMobile) {
        this.wifiToMobile = wifiToMobile;
    }

    public boolean isValidFail() {
        return validFail;
    }

    public void setValidFail(boolean validFail) {
        this.validFail = validFail;
    }
}
