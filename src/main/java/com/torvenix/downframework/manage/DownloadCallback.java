package com.torvenix.downframework.manage;

import com.torvenix.downframework.data.entity.GameDownloadInfo;

import callback.BaseCallBack;
import listener.DownloadListener;

/**
 * 把下载回调转给 DownloadListener
 */
public class DownloadCallback extends BaseCallBack {
    private final DownloadListener listener;
    private final GameDownloadInfo downloadInfo;

    public DownloadCallback(DownloadListener listener, GameDownloadInfo downloadInfo) {
        this.listener = listener;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onLoading(long current, long total) {
        listener.loading((int) total);
        listener.downProgress(downloadInfo.getProgress());
    }

    @Override
    public void onResponse(Object result) {
        listener.downloadComplete();
    }
}
