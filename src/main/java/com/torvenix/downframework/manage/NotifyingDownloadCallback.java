/*
 * Wraps another BaseCallBack so that a download's progress appears in a notification and its
 * record stays persisted. Each callback copies the task entity's status into the GameDownloadInfo
 * when a task exists, saves it through DownloadInfoManager.db, forwards the call to the wrapped
 * callback if there is one, and updates or cancels the notification whose id is the appId cast to
 * int. onFailure also shows a toast picked by fail type.
 */
package com.torvenix.downframework.manage;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import callback.BaseCallBack;
import com.torvenix.chongya.basecommons.utils.ActivityStack;
import com.torvenix.chongya.basecommons.utils.AppInfo;
import com.torvenix.chongya.download.bean.TaskEntity;
import com.torvenix.downframework.data.entity.GameDownloadInfo;
import com.torvenix.downloadframework.R;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import notification.NotificationHelper;

import java.io.IOException;

import okhttp3.Call;

/**
 * @描述: 使用Notification显示下载的回调
 */
public class NotifyingDownloadCallback extends BaseCallBack {
    private NotificationHelper mNotiHelper;
    private GameDownloadInfo downloadInfo;
    private Context context;

    /**
     * Created lazily by getBuilder and reused, so each update changes the same notification
     * builder.
     */
    private Notification.Builder mBuilder;
    private BaseCallBack baseCallBack;

    public NotifyingDownloadCallback(Context context, GameDownloadInfo downloadInfo, BaseCallBack callBack) {
        baseCallBack = callBack;
        this.downloadInfo = downloadInfo;
        this.context = context;
        mNotiHelper = new NotificationHelper(context);
    }

    public Notification.Builder getBuilder() {
        if (mBuilder == null) {
            mBuilder = mNotiHelper.getNotification(AppInfo.getAppName(context), "准备下载");
        }
        return mBuilder;
    }

    @Override
    public void onCancelled() {
        TaskEntity task = downloadInfo.getTaskEntity();
        boolean isDel = downloadInfo.isDelSucceed();
        // A cancel with state -1 that did not delete successfully is ignored: nothing is saved or
        // forwarded, and the notification stays.
        if (isDel == false && downloadInfo.getState() == -1) {
            return;
        }
        if (task != null) {
            downloadInfo.setState(task.getTaskStatus());
        }
        try {
            DownloadInfoManager.db.saveOrUpdate(downloadInfo);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        // The wrapped callback hears of the cancel even when the save fails.
        if (baseCallBack != null) {
            baseCallBack.onCancelled();
        }
        // The notification id is the appId cast to int, matching the id used in onStart and
        // onLoading.
        mNotiHelper.cancel((int) downloadInfo.getAppId());
    }

    @Override
    public void onFailure(Call call, int failType, Exception e) {
        // A write failing with ENOSPC shows the low-space toast in addition to any toast for the
        // fail type.
        if (e instanceof IOException && e.toString().contains("java.io.IOException: write failed: ENOSPC (No space left on device)")) {
            Toast.makeText(context, R.string.kongjianbuzu, Toast.LENGTH_LONG).show();

        }
        switch (failType) {
            case 301:
                //判断当前页面是首页就不重复提示了
                if (ActivityStack.INSTANCE.getLastActivity() != null
                        && !TextUtils.equals("MainActivity", ActivityStack.INSTANCE.getLastActivity().getClass().getSimpleName())) {
                    Toast.makeText(context, "Download failed, illegal request parameters", Toast.LENGTH_LONG).show();
                }
                break;
            case 302:
                Toast.makeText(context, "Download failed, Please try again", Toast.LENGTH_LONG).show();
                break;
            case 303:
                Toast.makeText(context, "File error, download failed.", Toast.LENGTH_LONG).show();
                break;
            case 304:
                Toast.makeText(context, "Download failed, local file creation failed", Toast.LENGTH_LONG).show();
                break;
            case 305:
                Toast.makeText(context, "File error, download failed.", Toast.LENGTH_LONG).show();
                break;
            case 306:
            // These fail types show no message and are not logged.
            case 308:
            case 309:
            case 310:
            case 311:
                break;
            default:
                Log.e("LJW", e.toString());
                break;
        }
        TaskEntity task = downloadInfo.getTaskEntity();
        if (task != null) {
            downloadInfo.setState(task.getTaskStatus());
        }
        // Here the wrapped callback is told before the save, unlike in the other callbacks, where
        // the save comes first.
        if (baseCallBack != null) {
            baseCallBack.onFailure(call, failType, e);
        }
        try {
            DownloadInfoManager.db.saveOrUpdate(downloadInfo);
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        mNotiHelper.cancel((int) downloadInfo.getAppId());
    }

    @Override
    public void onLoading(long current, long total) {
        TaskEntity task = downloadInfo.getTaskEntity();
        if (task != null) {
            downloadInfo.setState(task.getTaskStatus());
        }
        downloadInfo.setGameSize(total);
        downloadInfo.setFakeDownload(current);
        int progress = 0;
        // Progress is a whole percent computed in long arithmetic, so large sizes do not overflow:
        // current 30 of total 120 gives 3000 / 120 = 25. A total of 0 or less leaves it at 0.
        if (total > 0) {
            progress = (int) ((current * 100) / total);
        }
        downloadInfo.setProgress(progress);
        Log.e("LJW", "percent:" + progress);
        try {
            // Every progress tick writes the record to the database.
            DownloadInfoManager.db.saveOrUpdate(downloadInfo);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        if (baseCallBack != null) {
            baseCallBack.onLoading(current, total);
        }
        // Title, text and progress are set again on each tick, replacing the "Waiting download"
        // text set in onStart.
        mBuilder = getBuilder()
                .setContentTitle(downloadInfo.getAppName())
                .setContentText("Downloading")
                .setProgress(100, progress, false);
        mNotiHelper.notify((int) downloadInfo.getAppId(), mBuilder);
    }

    @Override
    public void onResponse(Object result) {
        TaskEntity task = downloadInfo.getTaskEntity();
        if (task != null) {
            // The task's validFail flag is copied only when a task entity exists.
            downloadInfo.setValidFail(task.isValidFail());
            downloadInfo.setState(task.getTaskStatus());
        }
        try {
            DownloadInfoManager.db.saveOrUpdate(downloadInfo);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        if (baseCallBack != null) {
            baseCallBack.onResponse(result);
        }
        mNotiHelper.cancel((int) downloadInfo.getAppId());
    }

    @Override
    public void onStart() {
        TaskEntity task = downloadInfo.getTaskEntity();
        if (task != null) {
            downloadInfo.setState(task.getTaskStatus());
        }
        if (baseCallBack != null) {
            baseCallBack.onStart();
        }
        mBuilder = getBuilder().setContentTitle(downloadInfo.getAppName()).setContentText("Waiting download");
        mNotiHelper.notify((int) downloadInfo.getAppId(), mBuilder);
    }

    @Override
    public void onStateChange(int state) {
        if (baseCallBack != null) {
            baseCallBack.onStateChange(state);
        }
    }
}
