/*
 * Decides what a download request for a game should do and starts it through DownloadInfoManager.
 * down first handles appStatus 2 and 1 with messages only. It then sends states 4, 3, 0 and 1
 * straight to run, and may ask before using mobile data for the other states. run checks free disk
 * space, may start the sandbox for a first download, and then, by download state, resumes, stops,
 * restarts or adds the task on the manager returned by BMDownloadService. Dialog answers can pause
 * a task by setting state 4, posting a sticky AppInstallCompletedEvent and updating
 * GameDownloadCache.
 */
package com.torvenix.downframework.manage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.install.DownloadLauncher;
import app.install.FileUtils;
import download.cache.GameDownloadCache;
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog;
import com.torvenix.chongya.basecommons.view.dialog.DialogUtils;
import com.torvenix.chongya.download.utils.BmNetWorkUtils;
import com.torvenix.chongya.download.utils.DownloadPrefs;
import com.torvenix.downframework.data.entity.GameDownloadInfo;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downloadframework.R;
import com.lidroid.xutils.exception.DbException;
import event.AppInstallCompletedEvent;
import listener.DownloadListener;
import app.sandbox.AppInstallChecker;

import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;

public class DownloadController {
    private static DownloadController instance;
    //下载线程池
    private ExecutorService downThreadPool;

    private DownloadController() {
    }

    /**
     * Lazily creates the single shared controller on first use.
     */
    public static DownloadController getInstance() {
        if (instance == null) {
            instance = new DownloadController();
        }
        return instance;
    }

    public void down(Context context, GameDownloadInfo downloadInfo, boolean is4GDownload) {
        // appStatus 2 and 1 end here with INSTALLED and TOAST; the download state is not changed.
        if (downloadInfo.getAppStatus() == 2) {
            DownloadMessenger.getInstance().init(context);
            DownloadMessenger.getInstance().sendMessage(DownloadMessenger.INSTALLED, downloadInfo);
            return;
        } else if (downloadInfo.getAppStatus() == 1) {
            downloadInfo.setToastMessage("Please wait while installing");
            DownloadMessenger.getInstance().init(context);
            DownloadMessenger.getInstance().sendMessage(DownloadMessenger.TOAST, downloadInfo);
            return;
        }

        // A missing network only shows a toast; the request still goes on to run below.
        if (!BmNetWorkUtils.isNetwork()) {
            Toast.makeText(context, "The network is disconnected, please check the network", Toast.LENGTH_SHORT).show();
        }
        Log.i("LJW", "down:" + downloadInfo.getState());
        // These states go to run with no mobile-data check; there, 0 and 1 start nothing and 3 and
        // 4 stop the task.
        if (downloadInfo.getState() == 4 || downloadInfo.getState() == 3 || downloadInfo.getState() == 0 || downloadInfo.getState() == 1) {
            run(context, downloadInfo);
        } else {
            //需要提示4G下载且当前正使用移动数据
            boolean promptMobileData = is4GDownload && BmNetWorkUtils.Companion.isMobileData();
            // The prompt appears only when the caller asks for it and the device is on mobile
            // data; otherwise run is called directly.
            if (promptMobileData) {
                if (downloadInfo.isRestartDownload()) {
                    //重试下载不给提示
                    run(context, downloadInfo);
                } else {
                    // With WiFi-only set, the right button clears that preference for good and
                    // marks this download as allowed on mobile data before running it.
                    if (DownloadPrefs.getIsOnlyWifiDown(context)) {//只有wifi下载,提示用户检测到设置了仅WiFi下载
                        DialogUtils.getDialogTwoBtn(context, "Not on WIFI. Turn off WIFI-only download and allow mobile data download?",
                                (dialog, which) -> {
                                    if (which == BmCommonDialog.BUTTON_RIGHT) {
                                        DownloadPrefs.setIsOnlyWifiDown(context, false);
                                        downloadInfo.setIs4GDownload(true);
                                        run(context, downloadInfo);
                                    } else if (which == BmCommonDialog.BUTTON_LEFT) {
                                        // The left button pauses only a download in state 1 or
                                        // 2; other states are left as they are.
                                        if (downloadInfo.getState() == 1 || downloadInfo.getState() == 2) {
                                            downloadInfo.setIs4GDownload(false);
                                            downloadInfo.setState(4);
                                            EventBus.getDefault().postSticky(new AppInstallCompletedEvent(downloadInfo));
                                            GameDownloadCache.updateAppStatus(downloadInfo);
                                        }
                                    }
                                }).show();
                    } else {//正常的4G下载，弹出提示对话框
                        // Without the WiFi-only preference, the same two buttons are offered with
                        // explicit labels; only the preference change is missing.
                        DialogUtils.getDialogTwoBtn(context, "Detected that you are currently on mobile data, continue download?", "Waiting for WLAN", "Continue", (dialog, which) -> {
                            if (which == BmCommonDialog.BUTTON_RIGHT) {
                                downloadInfo.setIs4GDownload(true);
                                run(context, downloadInfo);
                            } else if (which == BmCommonDialog.BUTTON_LEFT) {
                                // As in the dialog above, a left click pauses only a task in state
                                // 1 or 2.
                                if (downloadInfo.getState() == 1 || downloadInfo.getState() == 2) {
                                    downloadInfo.setIs4GDownload(false);
                                    downloadInfo.setState(4);
                                    EventBus.getDefault().postSticky(new AppInstallCompletedEvent(downloadInfo));
                                    GameDownloadCache.updateAppStatus(downloadInfo);
                                }
                            }
                        }).show();
                    }
                }
            } else {
                run(context, downloadInfo);
            }
        }
    }

    public void run(Context context, GameDownloadInfo downloadInfo) {
        // For a fresh download (state -1), bytes already counted are zeroed, so the space check
        // below asks for the full game size.
        if (downloadInfo.getState() == -1) {
            downloadInfo.setFakeDownload(0);
        }

        // The space still needed is the game size minus the bytes already downloaded. For example,
        // a 100 MB game with 40 MB done needs 60 MB, so 50 MB free stops it here.
        if (FileUtils.getFreeDiskSpace() < downloadInfo.getGameSize() - downloadInfo.getFakeDownload()) {
            // A task with a handler is stopped through the manager, which itself sets state 4,
            // posts the event and saves. Without a handler, the same pause is applied here.
            if (downloadInfo.getTaskHandler() != null) {
                try {
                    BMDownloadService.getDownloadManager(context).stopDownloadOkHttp(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                downloadInfo.setState(4);
                EventBus.getDefault().postSticky(new AppInstallCompletedEvent(downloadInfo));
                GameDownloadCache.updateAppStatus(downloadInfo);
            }


            Toast.makeText(context, R.string.kongjianbuzu, Toast.LENGTH_LONG).show();

            return;
        }
        // 开启沙盒的游戏，首次下载时启动沙盒
        if (!downloadInfo.isResetUrl() && TextUtils.equals("1", downloadInfo.getSign()) && downloadInfo.getState() == -1 && downloadInfo.getAppStatus() != 2) {
            AppInstallChecker.INSTANCE.downloadInstallStartSandbox(context, downloadInfo, false);
        }        //开始下载
        try {
            // These listener methods have empty bodies; the listener only serves as the
            // constructor argument of DownloadCallback.
            DownloadListener createDownloadListener = new DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void loading(int total) {

                }

                @Override
                public void downProgress(int progress) {

                }

                @Override
                public void downloadComplete() {

                }
            };

            DownloadCallback downloadCallback = new DownloadCallback(createDownloadListener, downloadInfo);

            DownloadInfoManager downloadManager = BMDownloadService.getDownloadManager(context);
            // The same state both picks the action and toggles it: run resumes a task in state 2
            // and stops one in state 3 or 4.
            switch (downloadInfo.getState()) {
                case 0:
                case 1:
                    // States 0 and 1 start nothing here.
                    break;
                case 2:
                    downloadInfo.setAutoRename(false);
                    downloadManager.resumeDownloadOkhttp(downloadInfo, downloadCallback);
                    break;
                case 3:
                case 4:
                    // Stopping sets auto-rename to true, while every starting branch sets it to
                    // false.
                    downloadInfo.setAutoRename(true);
                    downloadManager.stopDownloadOkHttp(downloadInfo);
                    break;
                case 7:
                    // For state 7, a missing save path is built as SAVED_PATH plus the save name
                    // plus ".apk". An existing path has its file deleted, so the resume starts
                    // from an empty file.
                    if (TextUtils.isEmpty(downloadInfo.getApkSavedPath())) {//地址没有指定
                        String apkSavedPath = FileUtils.SAVED_PATH + DownloadLauncher.getSaveApkName(downloadInfo.getAppName(), downloadInfo.getAppId()) + ".apk";
                        downloadInfo.setApkSavedPath(apkSavedPath);
                    } else {
                        FileUtils.deleteFile(downloadInfo.getApkSavedPath());
                    }
                    downloadInfo.setAutoRename(false);
                    downloadManager.resumeDownloadOkhttp(downloadInfo, downloadCallback);
                    break;
                // Every other state, including -1, adds the task as a new download.
                default:
                    Log.i("lxy_down", "addnew");
                    downloadInfo.setAutoRename(false);
                    downloadManager.addNewDownloadForGameOkhttp(downloadInfo, downloadCallback);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
