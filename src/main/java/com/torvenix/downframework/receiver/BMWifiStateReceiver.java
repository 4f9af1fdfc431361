package com.torvenix.downframework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.exception.DbException;
import com.torvenix.chongya.download.utils.BmNetWorkUtils;
import com.torvenix.downframework.data.entity.GameDownloadInfo;
import com.torvenix.downframework.manage.DownloadInfoManager;
import com.torvenix.downframework.service.BMDownloadService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import callback.BaseCallBack;

/**
 * 网络切换：转到移动数据时暂停未允许流量下载的任务，回到 WIFI 后继续这些任务
 */
public class BMWifiStateReceiver extends BroadcastReceiver {
    private final Set<Long> pausedByNetwork = new HashSet<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadInfoManager manager = BMDownloadService.getDownloadManager(context);
        try {
            if (BmNetWorkUtils.isMobileData()) {
                for (GameDownloadInfo info : new ArrayList<>(manager.getDownloadInfoList())) {
                    if (info.getTaskHandler() != null && !info.isIs4GDownload()) {
                        manager.stopDownloadOkHttp(info);
                        pausedByNetwork.add(info.getAppId());
                    }
                }
            } else if (BmNetWorkUtils.isNetwork()) {
                for (GameDownloadInfo info : new ArrayList<>(manager.getDownloadInfoList())) {
                    if (pausedByNetwork.remove(info.getAppId()) && info.getState() == 4) {
                        manager.resumeDownloadOkhttp(info, (BaseCallBack) null);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
