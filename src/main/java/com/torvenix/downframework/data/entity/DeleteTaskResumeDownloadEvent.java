/*
 * Event payload holding an untyped object; receivers must cast it themselves.
 */
package com.torvenix.downframework.data.entity;

/**
 * 删除任务后继续下载，obj 为 GameDownloadInfo
 */
public class DeleteTaskResumeDownloadEvent {
    public Object obj;

    public DeleteTaskResumeDownloadEvent(Object obj) {
        this.obj = obj;
    }
}
