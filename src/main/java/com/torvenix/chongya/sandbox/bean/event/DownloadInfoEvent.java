/*
 * A one-field event object; flag is public and can be changed after the event is posted.
 */
package com.torvenix.chongya.sandbox.bean.event;

/**
 * 下载红点，flag 为 true 时显示
 */
public class DownloadInfoEvent {
    public boolean flag;

    public DownloadInfoEvent(boolean flag) {
        this.flag = flag;
    }
}
