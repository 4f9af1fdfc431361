/*
 * Bound service that runs one HTTP transfer per download record on the AsyncTask thread pool.
 * startDownload stores a TaskEntity and DownloadTask on the record and wraps StateCallback in
 * NotifyingDownloadCallback. The record's taskHandler serves as the running flag: it is set at
 * start and cleared by stopDownload and by every terminal callback.
 */
package com.torvenix.downframework.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.torvenix.chongya.download.bean.DownloadTask;
import com.torvenix.chongya.download.bean.TaskEntity;
import com.torvenix.chongya.download.utils.DownloadManager;
import com.torvenix.downframework.data.entity.GameDownloadInfo;
import com.torvenix.downframework.manage.NotifyingDownloadCallback;

import callback.BaseCallBack;
import download.cache.GameDownloadCache;
import event.AppInstallCompletedEvent;
import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;

/**
 * 执行下载任务的服务，由 DownloadInfoManager 绑定。每个任务在 GameDownloadInfo 上挂着自己的
 * DownloadTask（taskHandler）与 TaskEntity，状态每次变化都发出 AppInstallCompletedEvent
 */
public class FileDownloadService extends Service {

    public class DownloadBinder extends Binder {
        public FileDownloadService getService() {
            return FileDownloadService.this;
        }
    }

    private final DownloadBinder binder = new DownloadBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** 下载到 dir + fileName；已有进行中的任务时不重复开始 */
    public void startDownload(GameDownloadInfo info, String dir, String fileName) {
        // The handler is cleared only by stopDownload or a terminal callback, so until then every
        // call returns here.
        if (info.getTaskHandler() != null) {
            return;
        }
        // A null or empty URL still creates a task, with an empty string as the URL.
        TaskEntity task = new TaskEntity(TextUtils.isEmpty(info.getDownloadUrl()) ? "" : info.getDownloadUrl(), dir, fileName);
        info.setTaskEntity(task);
        DownloadTask downloadTask = new DownloadTask(DownloadManager.getInstance().getClient(), task,
                new NotifyingDownloadCallback(this, info, new StateCallback(info)));
        // Set before executeOnExecutor, so the handler is in place before any callback can clear
        // it.
        info.setTaskHandler(downloadTask);
        // THREAD_POOL_EXECUTOR lets several downloads run in parallel instead of one at a time on
        // AsyncTask's serial executor.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void stopDownload(GameDownloadInfo info) {
        Object handler = info.getTaskHandler();
        // cancel(true) may interrupt the worker thread; the handler is cleared even when it is not
        // a DownloadTask.
        if (handler instanceof DownloadTask) {
            ((DownloadTask) handler).cancel(true);
        }
        info.setTaskHandler(null);
    }

    /**
     * 记录下载开始、完成时间，任务结束时解除 taskHandler，并通知界面
     */
    private static class StateCallback extends BaseCallBack {
        private final GameDownloadInfo info;

        StateCallback(GameDownloadInfo info) {
            this.info = info;
        }

        @Override
        public void onStart() {
            info.setDownloadTime(String.valueOf(System.currentTimeMillis()));
            GameDownloadCache.updateAppStatus(info);
            changed();
        }

        @Override
        public void onLoading(long current, long total) {
            changed();
        }

        @Override
        public void onResponse(Object result) {
            // Clearing the handler on success, failure and cancel is what lets startDownload run
            // again for this record.
            info.setTaskHandler(null);
            info.setDownloadCompleteTime(String.valueOf(System.currentTimeMillis()));
            GameDownloadCache.updateAppStatus(info);
            changed();
        }

        @Override
        public void onFailure(Call call, int failType, Exception e) {
            info.setTaskHandler(null);
            changed();
        }

        @Override
        public void onCancelled() {
            info.setTaskHandler(null);
            changed();
        }

        private void changed() {
            // Sticky, so a subscriber that registers later still receives the latest change; the
            // same event carries progress as well as completion.
            EventBus.getDefault().postSticky(new AppInstallCompletedEvent(info));
        }
    }
}
