/*
 * On each broadcast it receives, checks whether the active network is mobile data and, if so,
 * stops every queued or running download that was not allowed to use it.
 */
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
import java.util.List;

/**
 * 网络切到移动数据时，暂停未允许流量下载的任务
 */
public class BMWifiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other network state, including Wi-Fi, leaves downloads untouched.
        if (!BmNetWorkUtils.isMobileData()) {
            return;
        }
        // The same shared DownloadInfoManager that BMDownloadService holds, created here if it
        // does not exist yet.
        DownloadInfoManager manager = BMDownloadService.getDownloadManager(context.getApplicationContext());
        List<GameDownloadInfo> list = manager == null ? null : manager.getDownloadInfoList();
        if (list == null) {
            return;
        }
        for (GameDownloadInfo info : new ArrayList<>(list)) {
            // Installed records are skipped; states 0, 1 and 2 are waiting, started and
            // downloading.
            if (info.getAppStatus() != 2 && !info.isIs4GDownload()
                    && (info.getState() == 0 || info.getState() == 1 || info.getState() == 2)) {
                try {
                    manager.stopDownloadOkHttp(info);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
