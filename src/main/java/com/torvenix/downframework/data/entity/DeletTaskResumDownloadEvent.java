package com.torvenix.downframework.data.entity;

/**
 * 删除任务后继续下载，obj 为 GameDownloadInfo
 */
public class DeletTaskResumDownloadEvent {
    public Object obj;

    public DeletTaskResumDownloadEvent(Object obj) {
        this.obj = obj;
    }
}
