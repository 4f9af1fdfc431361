/*
 * Fills the callback parameter of the download entry points; the constructor accepts a listener
 * and a record but stores neither.
 */
package com.torvenix.downframework.manage;

import com.torvenix.downframework.data.entity.GameDownloadInfo;

import callback.BaseCallBack;
import listener.DownloadListener;

/**
 * 下载入口要求的回调对象。DownloadInfoManager.addNewDownloadForGameOkhttp/resumeDownloadOkhttp
 * 不调用传入的回调（进度由服务和事件送出），所以这里不转发任何东西。
 */
public class DownloadCallback extends BaseCallBack {

    public DownloadCallback(DownloadListener listener, GameDownloadInfo downloadInfo) {
    }
}
