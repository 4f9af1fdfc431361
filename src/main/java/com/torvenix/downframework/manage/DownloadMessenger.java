/*
 * Process-wide singleton that lets background work such as LocalInstallTask hand a download record
 * and a result code to the main thread. sendMessage queues the pair, and handle later posts
 * events, starts installs or launches, or shows a toast. The context comes from init and falls
 * back to the application object when it is absent.
 */
package com.torvenix.downframework.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvenix.chongya.basecommons.base.BaseApplication;
import com.torvenix.downframework.data.entity.GameDownloadInfo;

import app.install.PackageUtils;
import app.sandbox.AppInstallChecker;
import event.AppUninstalledEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 把下载、安装过程中的结果转到主线程处理：
 * 0 文件不存在、1 应用已卸载（刷新界面），2 调起系统安装，3 已安装（启动应用，mod 在沙盒中打开），7 提示 toastMessage
 */
public class DownloadMessenger {
    public static final int FILE_MISSING = 0;
    public static final int UNINSTALLED = 1;
    public static final int INSTALL = 2;
    public static final int INSTALLED = 3;
    public static final int TOAST = 7;

    private static DownloadMessenger instance;

    private Context context;
    /**
     * Bound to the main looper, so handle always runs on the UI thread, whichever thread called
     * sendMessage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handle(msg.what, (GameDownloadInfo) msg.obj);
        }
    };

    private DownloadMessenger() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized DownloadMessenger getInstance() {
        if (instance == null) {
            instance = new DownloadMessenger();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void release() {
        context = null;
    }

    /**
     * Messages are handled in the order they were sent, so LocalInstallTask's FILE_MISSING is
     * handled before its TOAST.
     */
    public void sendMessage(int what, GameDownloadInfo obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    private void handle(int what, GameDownloadInfo info) {
        // Uses the context given to init; before init or after release it uses the application
        // object.
        Context ctx = context != null ? context : BaseApplication.baseApplication;
        // A code with no case here is dropped without any action.
        switch (what) {
            case FILE_MISSING:
            case UNINSTALLED:
                // A missing file and an uninstall reach the UI through the same event.
                EventBus.getDefault().post(new AppUninstalledEvent(info));
                break;
            case INSTALL:
                PackageUtils.install(ctx, info.getApkSavedPath());
                break;
            case INSTALLED:
                if ("1".equals(info.getSign()) && info.getAppPackageName() != null) {
                    // mod 记录装在沙盒里：和首页 "Launch Now" 一样在沙盒中打开
                    AppInstallChecker.INSTANCE.secondPlayStartSandbox(ctx, String.valueOf(info.getAppId()),
                            info.getAppPackageName(), info.getAppName());
                } else {
                    AppInstaller.getInstance().launchApp(ctx, info);
                }
                break;
            case TOAST:
                if (!TextUtils.isEmpty(info.getToastMessage())) {
                    Toast.makeText(ctx, info.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
