/*
 * Keeps the list of game download records, backed by an xUtils database, and passes start and stop
 * requests to a bound FileDownloadService. The constructor loads the stored rows, keeps one row
 * per appId and deletes the others, marks tasks in states 0, 1 and 2 as paused (4) in memory,
 * binds the service and registers for EventBus. Start requests made before the binder arrives are
 * queued in waiting and run by onServiceConnected. A CloseServiceNotice unbinds the service when
 * nothing is queued, and the next start binds it again. Add, resume and stop persist the record
 * and post a sticky AppInstallCompletedEvent.
 */
package com.torvenix.downframework.manage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import app.install.DownloadLauncher;
import app.install.FileUtils;
import download.cache.GameDownloadCache;
import callback.BaseCallBack;
import com.torvenix.chongya.basecommons.base.BaseApplication;
import com.torvenix.downframework.data.entity.CloseServiceNotice;
import com.torvenix.downframework.data.entity.GameDownloadInfo;
import com.torvenix.downframework.data.entity.ResetAppInfo;
import com.torvenix.downframework.service.FileDownloadService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import event.AppInstallCompletedEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadInfoManager {


    /**
     * Static, but overwritten by every constructor call; bind, unbind and the installed-package
     * check in addNewDownloadForGameOkhttp use it.
     */
    public static Context mContext;

    /**
     * Static handle shared with NotifyingDownloadCallback, which saves records through
     * DownloadInfoManager.db directly.
     */
    protected static DbUtils db;
    /**
     * Holds at most one record per appId: the constructor removes duplicates, and
     * addNewDownloadForGameOkhttp returns early for an appId that is already listed.
     */
    private List<GameDownloadInfo> downloadInfoList;

    //调用bindService()方法绑定DownloadService，执行此ServiceConnection所需参数，返回一个DownloadBinder对象，这是通信桥梁，
    private FileDownloadService.DownloadBinder mBinder;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // bindService is asynchronous; until this runs mBinder is null: downloads asked for
            // meanwhile wait in startOnService, every other call guarded by mBinder != null skips
            // the service request without any error.
            mBinder = (FileDownloadService.DownloadBinder) service;
            // Queued starts run on the thread that delivers onServiceConnected, under the same
            // lock that startOnService uses, so none is added after the drain and left behind.
            synchronized (waiting) {
                for (Runnable start : waiting) {
                    start.run();
                }
                waiting.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    /** Whether the download service is bound (asked for); false after CloseServiceNotice. */
    private boolean bound;
    /**
     * Start requests that wait for the binder; this list is also the lock for checking mBinder in
     * startOnService and onEvent.
     */
    private final List<Runnable> waiting = new ArrayList<>();

    public DownloadInfoManager(Context context) {
        this.mContext = context;
        db = getDb();
        //开启Service后与之绑定，绑定完成后，用回调函数onServiceConnected可以获取到Binder
        bind();
        // Registration is needed for onEvent to receive CloseServiceNotice.
        EventBus.getDefault().register(this);

        try {
            List<GameDownloadInfo> list = db.findAll(Selector.from(GameDownloadInfo.class));
            ConcurrentHashMap<Long, GameDownloadInfo> notRepeatMap = new ConcurrentHashMap<>();
            ConcurrentHashMap<Long, GameDownloadInfo> repeatMap = new ConcurrentHashMap<>();
            if (list != null && list.size() != 0) {
                // The first row seen for an appId goes to notRepeatMap; every later row with the
                // same appId goes to repeatMap, keyed by its row id.
                for (int i = 0; i < list.size(); i++) {
                    if (notRepeatMap.containsKey(list.get(i).getAppId())) {
                        repeatMap.put(list.get(i).getId(), list.get(i));
                    } else {
                        notRepeatMap.put(list.get(i).getAppId(), list.get(i));
                    }
                }
                // For duplicates, the higher row id wins only if it has a non-zero appId and a
                // download URL; otherwise it is deleted. For example, rows 3 and 7 for appId 42
                // with a URL on row 7 keep row 7 and delete row 3.
                if (repeatMap.size() != 0) {
                    List<GameDownloadInfo> repeatList = new ArrayList<>(repeatMap.values());
                    for (int i = 0; i < repeatList.size(); i++) {
                        GameDownloadInfo repeatInfo = repeatList.get(i);
                        GameDownloadInfo notrepeatInfo = notRepeatMap.get(repeatInfo.getAppId());
                        if (notrepeatInfo != null) {
                            if (repeatInfo.getId() > notrepeatInfo.getId()) {
                                if (repeatInfo.getAppId() != 0 && !TextUtils.isEmpty(repeatInfo.getDownloadUrl())) {
                                    notRepeatMap.put(repeatInfo.getAppId(), repeatInfo);
                                    db.delete(notrepeatInfo);
                                } else {
                                    db.delete(repeatInfo);
                                }
                            } else {
                                db.delete(repeatInfo);
                            }
                        }
                    }
                }
                // Only rows kept in notRepeatMap enter the list. When the table is empty or the
                // read fails, the list stays null until the check below.
                downloadInfoList = new ArrayList<>(notRepeatMap.values());
            }
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        //初始化下载管理器的时候就将进行中的任务的状态设置为暂停
        if (downloadInfoList == null) {
            downloadInfoList = new ArrayList<>();
        } else {
            // The pause to state 4 is made in memory only; the rows are not saved here.
            for (GameDownloadInfo info : downloadInfoList) {
                if (info.getState() == 2 || info.getState() == 0
                        || info.getState() == 1) {
                    info.setState(4);
                }
            }
        }
    }

    private void bind() {
        Intent intent = new Intent(mContext, FileDownloadService.class);
        // bound takes the result of bindService, so a failed bind is tried again by the next
        // startOnService.
        bound = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /** Starts the download on the service; when the service was let go it is bound again first. */
    private void startOnService(GameDownloadInfo info, String apkname) {
        // The lambda reads mBinder only when it runs, which for a queued start is after
        // onServiceConnected has set it.
        Runnable start = () -> mBinder.getService().startDownload(info, FileUtils.SAVED_PATH, apkname);
        synchronized (waiting) {
            if (mBinder == null) {
                waiting.add(start);
                if (!bound) {
                    bind();
                }
                return;
            }
        }
        // Runs outside the lock, on the caller's thread, once a binder is present.
        start.run();
    }

    /** 全部已暂停：放开下载服务，下一次下载时再绑定 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseServiceNotice notice) {
        // Removing the sticky notice stops it from being delivered again to later subscribers.
        EventBus.getDefault().removeStickyEvent(notice);
        synchronized (waiting) {
            // The service is kept while starts are queued, so a pending bind is not lost; the
            // unbind clears mBinder, and the next start rebinds.
            if (bound && waiting.isEmpty()) {
                mContext.unbindService(connection);
                bound = false;
                mBinder = null;
            }
        }
    }

    public static DbUtils getDb() {
        if (db == null) {
            DbUtils.DaoConfig config = new DbUtils.DaoConfig(BaseApplication.baseApplication);
            // On an upgrade, the listener reads all download rows, drops both tables and saves the
            // rows again.
            config.setDbVersion(11);//更改数据库版本来实现升级
            //在DbUtils创建时或更新时可以设置设置数据库版本更新监听
            config.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                    if (newVersion > oldVersion) {
                        try {
                            List<GameDownloadInfo> mList = db.findAll(GameDownloadInfo.class);
                            db.dropTable(GameDownloadInfo.class);
                            db.dropTable(ResetAppInfo.class);
                            db.saveAll(mList);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            db = DbUtils.create(config);
            db.close();
            db = DbUtils.create(config);
        }
        return db;
    }

    /**
     * Returns true only when PackageManager finds the package; NameNotFoundException gives false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean isAppInstalled = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            isAppInstalled = false;
        } else {
            isAppInstalled = true;
        }
        return isAppInstalled;
    }


    public GameDownloadInfo addNewDownloadForGameOkhttp(GameDownloadInfo downloadInfo, BaseCallBack callback) {
        for (int i = 0; i < downloadInfoList.size(); i++) {
            // Returns without starting anything when the appId is listed, neither record is a URL
            // reset, the package is installed or in modInstall, and appStatus is not 3.
            if (downloadInfoList.get(i).getAppId() == downloadInfo.getAppId() && !downloadInfo.isResetUrl() &&
                    !downloadInfoList.get(i).isResetUrl() &&
                    (isAppInstalled(mContext, downloadInfo.getAppPackageName())
                            || GameDownloadCache.modInstall.containsKey(downloadInfo.getAppPackageName()))
                    && downloadInfo.appStatus != 3) {
                return downloadInfo;
            }
        }

        String saveApkName = DownloadLauncher.getSaveApkName(downloadInfo.getAppName(), downloadInfo.getAppId());
        final String apkname = saveApkName + ".apk";//文件名
        // The trimmed URL is written back to the record only when a new record is saved below.
        String url = downloadInfo.getDownloadUrl().trim();//下载链接


        // For an appId already listed, the download starts only when there is no task entity or
        // its status is not 0, 1 or 2; the record is neither re-added nor saved. Any file already
        // at the saved path is removed before a download is requested.
        for (int i = 0; i < downloadInfoList.size(); i++) {
            if (downloadInfo.getAppId() == downloadInfoList.get(i).getAppId()) {
                if (downloadInfo.getTaskEntity() == null
                        || !(downloadInfo.getTaskEntity().getTaskStatus() == 2
                        || downloadInfo.getTaskEntity().getTaskStatus() == 1
                        || downloadInfo.getTaskEntity().getTaskStatus() == 0)) {
                    FileUtils.deleteFile(downloadInfo.getApkSavedPath());
                    startOnService(downloadInfo, apkname);


                    EventBus.getDefault().postSticky(new AppInstallCompletedEvent(downloadInfo));
                }
                return downloadInfo;
            }
        }
        // A new appId: the old file is removed, and the record is listed and saved before the
        // service is asked to download.
        FileUtils.deleteFile(downloadInfo.getApkSavedPath());
        downloadInfoList.add(downloadInfo);

        try {
            downloadInfo.setDownloadUrl(url);
            // A failed save is only logged; the download still starts and the record stays in the
            // list.
            db.saveBindingId(downloadInfo);
        } catch (DbException e) {
            Log.w("lxy_down", "下载_12:" + e);
        }
        startOnService(downloadInfo, apkname);


        EventBus.getDefault().postSticky(new AppInstallCompletedEvent(downloadInfo));

        return downloadInfo;
    }


    /**
     * Linear search; returns the first record with this appId or null.
     */
    public GameDownloadInfo getDownloadInfo(long appId) {
        for (int i = 0; i < downloadInfoList.size(); i++) {
            if (downloadInfoList.get(i).getAppId() == appId) {
                return downloadInfoList.get(i);
            }
        }
        return null;
    }

    public List<GameDownloadInfo> getDownloadInfoList() {
        // Returns the live list itself, so changes made by callers affect this manager.
        return downloadInfoList;
    }

    public void removeDownloadOkhttp(GameDownloadInfo downloadInfo) {
        // Removing through the iterator avoids a ConcurrentModificationException while looping.
        Iterator<GameDownloadInfo> iterator = downloadInfoList.iterator();//利用迭代器iterator删除集合中的数据

        while (iterator.hasNext()) {
            GameDownloadInfo game = iterator.next();//取出下一个元素
            if (game.getAppId() == downloadInfo.getAppId()) {//如果id和参数id相同，停止下载
                // Without a binder, no stop is sent, but the record is still unlisted and its row
                // deleted.
                if (mBinder != null) {
                    mBinder.getService().stopDownload(game);//关闭
                }
                game.setTaskHandler(null);
                iterator.remove();//同时删除集合中的元素
                try {
                    db.delete(game);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }


        for (int i = 0; i < downloadInfoList.size(); i++) {
            Log.i("LIU", downloadInfoList.get(i).getAppName() + "--->" + downloadInfoList.get(i).getAppId());
        }
    }

    public void resumeDownloadOkhttp(GameDownloadInfo downloadInfo, BaseCallBack callback) throws DbException {
        Log.i("DownloadFramework", "resumeDownload");
        String saveApkName = DownloadLauncher.getSaveApkName(downloadInfo.getAppName(), downloadInfo.getAppId());
        final String apkname = saveApkName + ".apk";//文件名
        startOnService(downloadInfo, apkname);


        // The row is saved after the start request, so a DbException here surfaces only once the
        // download has been asked for.
        db.saveOrUpdate(downloadInfo);
        EventBus.getDefault().postSticky(new AppInstallCompletedEvent(downloadInfo));
    }

    public void stopAllDownloadOkhttp() throws DbException {
        // Only records with a task handler get a stop request, and only while bound; every listed
        // record is saved afterwards.
        for (GameDownloadInfo info : downloadInfoList) {
            if (info.getTaskHandler() != null) {
                if (mBinder != null) {
                    mBinder.getService().stopDownload(info);
                }

            }
        }
        db.saveOrUpdateAll(downloadInfoList);
    }

    public void stopDownloadOkHttp(GameDownloadInfo info) throws DbException {
        if (mBinder != null) {
            mBinder.getService().stopDownload(info);
        }

        // State 4 is set and saved even when no binder is present and no stop was sent.
        info.setState(4);
        EventBus.getDefault().postSticky(new AppInstallCompletedEvent(info));
        db.saveOrUpdate(info);
    }


}
