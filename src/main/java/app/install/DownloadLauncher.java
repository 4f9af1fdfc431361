/*
 * Starts APK downloads and, once a file is on disk, sends it to the system installer or to a
 * sandbox install. The startDownload overloads that take a jump link or a flag first record a link
 * for the package. Every download path ends in download(), which reads the menu type and app
 * status. A finished download goes through checkFile() and installApk(); any other state is handed
 * to DownloadController. The initAppInfo methods build or fetch the GameDownloadInfo these calls
 * take, and the sign and modName values they set decide the sandbox paths later.
 */
package app.install;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torvenix.chongya.basecommons.utils.EventTracker;
import com.torvenix.chongya.basecommons.utils.ChannelUtils;
import com.torvenix.chongya.basecommons.utils.ActivityStack;
import com.torvenix.chongya.basecommons.base.BaseApplication;
import com.torvenix.chongya.basecommons.utils.ToastUtils;
import com.torvenix.chongya.download.bean.DownloadBean;
import com.torvenix.chongya.download.utils.DownloadUtils;
import com.torvenix.chongya.download.utils.JumpUrlUtils;
import com.torvenix.chongya.download.utils.BmNetWorkUtils;
import com.torvenix.downframework.data.entity.GameDownloadInfo;
import com.torvenix.downframework.manage.AppInstaller;
import com.torvenix.downframework.manage.DownloadController;
import com.torvenix.downframework.manage.DownloadMessenger;
import download.cache.GameDownloadCache;
import download.callback.StatusUpdateCallback;
import download.event.InstallApkEvent;
import app.sandbox.AppInstallChecker;

import java.io.File;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * @description apk 下载启动器
 */
public class DownloadLauncher {


    /**
     * 启动下载，并记录跳转地址
     */
    public static void startDownload(Context context, GameDownloadInfo info, StatusUpdateCallback callback, String jumpUrl) {
        //检查包名
        if(TextUtils.isEmpty(info.getAppPackageName())) return ;

        // A non-empty jumpUrl is stored as given under the package name; otherwise a details-page
        // link is built. An empty package name has already returned, so nothing is recorded or
        // downloaded for it.
        if (!TextUtils.isEmpty(jumpUrl)) {
            JumpUrlUtils.putJumpUrl(info.getAppPackageName(), jumpUrl);
        }else {
            // A positive history id wins: historyId 7 with appId 42 gives 7, and historyId 0 with
            // appId 42 gives 42. initAppInfoHistorical sets historyId; initAppInfoCommon does not
            // set it.
            long id = info.getHistoryId()>0 ? info.getHistoryId() : info.getAppId();
            JumpUrlUtils.putJumpUrl(info.getAppPackageName(), "bm://app.details?pageCode=details&appId=" + id);
        }
        // The link is stored before the three-argument overload runs, so this path then matches
        // startModDownload.
        startDownload(context, info, callback);
    }

    /**
     * 启动 mod 下载
     */
    public static void startModDownload(Context context, GameDownloadInfo info, StatusUpdateCallback callback) {
        // Same path as the plain startDownload: no jump link is recorded and the package name is
        // not checked.
        apkDownLoad(context, info, callback);
    }
    public static void startDownload(Context context, GameDownloadInfo info, StatusUpdateCallback callback) {
        apkDownLoad(context, info, callback);
    }



    /**
     * 开始下载 apk
     */
    private static void apkDownLoad(final Context mContext, GameDownloadInfo mGameInfo, StatusUpdateCallback callback) {

        // Tracking runs before any state check, so it fires even when the call ends in a local
        // install rather than a download.
        EventTracker.onEvent(mContext,"全部应用_开始下载", mGameInfo.getAppName());
        // appInfo is the copy refreshed by GameDownloadCache, and its state and status decide the
        // path. mGameInfo still supplies the saved path and the second-play fields in download().
        GameDownloadInfo appInfo = GameDownloadCache.updateAppInfoDownStatus(mGameInfo);
        int appStatus = appInfo.getAppStatus();
        int menuType = appInfo.getState();

        boolean isNetWork = BmNetWorkUtils.isNetwork() ;
        // Without network or a callback the UI is not told anything, but download() below still
        // runs. With both, updateStatus runs once, and a second time when
        // DownloadStatus.showDownLoadBar accepts this menu type and status.
        if (isNetWork && callback != null) {
            callback.updateStatus(appInfo);
            if (DownloadStatus.showDownLoadBar(menuType, appStatus)) callback.updateStatus(appInfo);
        }
        // Always true on this path; the startDownload overload taking fromUiMod passes that flag
        // instead.
        boolean needCallback = true;
        download(menuType, appStatus, mContext, mGameInfo, appInfo, needCallback);
    }

    /**
     * 下载
     */
    private static void download(int menuType, int appStatus, Context mContext, GameDownloadInfo mGameInfo, GameDownloadInfo downInfo, boolean needCallback) {
        // Second-play mod case: secondPlay 1, sign "1" and menu type 5. Status 2 falls through to
        // the checks below. Status 3 also falls through unless autoResume is set. Every other
        // status is handled here.
        if (mGameInfo.getSecondPlay() == 1 && TextUtils.equals("1", mGameInfo.getSign()) && menuType == 5) {
            // 二次玩且为 mod 时，已下载的文件直接安装到沙盒分身
            if (appStatus != 2) {
                if (appStatus != 3 || mGameInfo.autoResume) {
                    // An empty saved path ends the call with nothing installed or downloaded.
                    if (TextUtils.isEmpty(mGameInfo.getApkSavedPath())) {
                        return;
                    }

                    // 文件存在才安装
                    if (new File(mGameInfo.getApkSavedPath()).exists()) {
                        // 安装到沙盒分身并启动
                        Log.w("SecondPlay", "downloadInstallStartSandbox");
                        AppInstallChecker.INSTANCE.downloadInstallStartSandbox(mContext, mGameInfo, false);
                    }
                    // Returns even when the file is missing, so this case never reaches
                    // DownloadController.
                    return;
                }
            }
        }

        // Either finished state means a local file should exist; checkFile installs it, or resets
        // the state when the file is gone.
        if (DownloadStatus.isDownloaded(menuType, appStatus) || DownloadStatus.isUpdateDownloaded(menuType, appStatus)) {
            Log.w("lxy", "本地安装1111");
            checkFile(mGameInfo, mContext, downInfo);
            return;
        }
        // Any other state is a new or resumed download, handed to DownloadController with the
        // cache copy.
        DownloadController.getInstance().down(mContext, downInfo, needCallback);

    }

    /**
     * An empty saved path does nothing. A missing file resets appStatus to 0 and state to 8,
     * stores that, and notifies through DownloadMessenger, whose init is called before
     * sendMessage.
     */
    private static void checkFile(GameDownloadInfo mGameInfo, Context mContext, GameDownloadInfo downInfo) {
        if (TextUtils.isEmpty(mGameInfo.getApkSavedPath())) {
            return;
        }
        // 如果已下载过,并且文件存在，则进行安装;文件不存在，则重置状态提示重新下载
        if (new File(mGameInfo.getApkSavedPath()).exists()) {
            Log.w("lxy", "本地安装222");
            // Both objects go on: installApk reads the mod, sign, list id and state from downInfo,
            // and the path, package, size and id from mGameInfo.
            installApk(mContext, mGameInfo, downInfo);
        } else {
            downInfo.setAppStatus(0);
            downInfo.setState(8);
            GameDownloadCache.updateAppStatus(downInfo);
            DownloadMessenger.getInstance().init(mContext);
            DownloadMessenger.getInstance().sendMessage(DownloadMessenger.FILE_MISSING, downInfo);
            ToastUtils.show(mContext, "The file does not exist, please download again");// 文件不存在，重新下载
        }
    }


    /**
     * 本地安装
     */
    private static void installApk(Context context, GameDownloadInfo mGameInfo, GameDownloadInfo mAppInfo) {
        // 非 mod 应用上报点击安装事件
        if (!"mod".equals(mAppInfo.getModName())) {
            // Non-mod installs are tracked and announced as a sticky InstallApkEvent. EventBus
            // also delivers a sticky event to subscribers that register after the post.
            EventTracker.onEvent(context,"全部应用_下载完成直接点击了安装按钮", mGameInfo.getAppName());
            EventBus.getDefault().postSticky(new InstallApkEvent(mGameInfo));
        }

        // For a mod with sign "1", every branch below goes to the sandbox except one: modListId 1,
        // 2 or 3 with state 5 and autoResume off uses the system installer. A mod whose sign is
        // not "1" reaches the final else.
        if ("mod".equals(mAppInfo.getModName()) && TextUtils.equals("1", mAppInfo.getSign())) {
            // mod 需要安装到沙盒
            if (mAppInfo.getModListId() == 1 || mAppInfo.getModListId() == 2 || mAppInfo.getModListId() == 3) {
                if (mAppInfo.getState() == 5) {
                    // The modName test repeats the outer condition, so this is true exactly when
                    // mGameInfo.isAutoResume() is.
                    boolean autoResume = "mod".equals(mAppInfo.getModName()) && mGameInfo.isAutoResume();
                    if (autoResume) {
                        // 自动开启
                        AppInstallChecker.INSTANCE.installToSandbox(context, mGameInfo);
                    } else {
                        Log.w("lxy", "本地安装44444");
                        AppInstaller.getInstance().installApk(context, mGameInfo.getApkSavedPath(), mGameInfo.getAppPackageName(), mGameInfo.getGameSize(), mGameInfo.getAppId());
                    }
                } else {
                    // For modListId 1 to 3, any state other than 5 installs into the sandbox.
                    AppInstallChecker.INSTANCE.installToSandbox(context, mGameInfo);
                }

            } else {
                // Any other modListId, including 0, also installs into the sandbox.
                AppInstallChecker.INSTANCE.installToSandbox(context, mGameInfo);
            }

        } else {
            Log.w("lxy", "本地安装3333");
            // Non-mod apps, and mods whose sign is not "1", use AppInstaller with the path,
            // package, size and id from mGameInfo.
            AppInstaller.getInstance().installApk(context, mGameInfo.getApkSavedPath(), mGameInfo.getAppPackageName(), mGameInfo.getGameSize(), mGameInfo.getAppId());
        }
    }


    // 对文件名进行正则表达式的替换，保证\s\ \/:\*\?\”<>\|都不存在
    public static String getSaveApkName(String appName, long appId) {
        // Matches one whitespace character or any of \ / : * ? " < > |, and each match is removed.
        String regex = "[\\s\\\\/:\\*\\?\\\"<>\\|]";
        if (!TextUtils.isEmpty(appName))
            appName = Pattern.compile(regex).matcher(appName).replaceAll("");
        // A null or empty name is left as is, so a null name puts the text "null" before the
        // number. The id is shifted down by 20: "My Game?" with appId 125 gives "MyGame105", and
        // appId 15 gives "MyGame-5".
        return appName + (appId - 20) ;
    }
    /**
     * Unlike apkDownLoad, the status and menu type come from info itself. The refreshed cache copy
     * is what download() installs or queues, and fromUiMod becomes its needCallback flag. The jump
     * link always uses appId, replacing any link stored earlier for that package.
     */
    public static void startDownload(Context context, GameDownloadInfo info, boolean fromUiMod) {
        // The value from ChannelUtils.getAppVersionName is prefixed to the event name, so each
        // value logs as its own event.
        String channel = ChannelUtils.getAppVersionName(context);
        EventTracker.onEvent(context, channel + " 所有开始下载的应用", info.getAppName() + "开始下载了");
        JumpUrlUtils.putJumpUrl(info.getAppPackageName(),  "bm://app.details?pageCode=details&appId=" + info.getAppId());
        int appStatus = info.getAppStatus();
        int menuType = info.getState();
        download(menuType, appStatus, context, info, GameDownloadCache.updateAppInfoDownStatus(info), fromUiMod);
    }
    /**
     * Returns the cached GameDownloadInfo when the app id is already known, so the bean's values
     * never overwrite it. Otherwise it builds a fresh one from the bean's list info. With no list
     * info, an empty GameDownloadInfo comes back.
     */
    public static GameDownloadInfo initAppInfoCommon(DownloadBean mDownLoadBean) {
        if (mDownLoadBean.getListInfo() == null) {
            return new GameDownloadInfo();
        }
        String version = mDownLoadBean.getListInfo().getVersionCode();
        Log.w("lxy", "version =="+mDownLoadBean.getListInfo().getVersionCode());
        int versionCode = 0;
        // A null version string keeps 0; other text goes to DownloadUtils.getStringToInt with 0 as
        // the fallback argument.
        if (version != null) {
            versionCode = DownloadUtils.getStringToInt(mDownLoadBean.getListInfo().getVersionCode(), 0);
        }
        GameDownloadInfo gameInfo = null;
        if (GameDownloadCache.isContainId(mDownLoadBean.getListInfo().getAppId())) {
            gameInfo = GameDownloadCache.getAppInfoById(mDownLoadBean.getListInfo().getAppId());
        }else {

            gameInfo = new GameDownloadInfo();
            gameInfo.setDownloadUrl(mDownLoadBean.getListInfo().getDownloadUrl());
            gameInfo.setAppName(mDownLoadBean.getAppName());
            // The file name comes from getSaveApkName, so spaces and path or wildcard characters
            // in the app name are stripped before ".apk" is added.
            gameInfo.setApkSavedPath(FileUtils.SAVED_PATH + getSaveApkName(mDownLoadBean.getAppName(), mDownLoadBean.getListInfo().getAppId()) + ".apk");
            gameInfo.setIcon(mDownLoadBean.getIcon());
            gameInfo.setAppId(mDownLoadBean.getListInfo().getAppId());
            gameInfo.setAppPackageName(mDownLoadBean.getListInfo().getPackageName());
            gameInfo.setFileMd5(mDownLoadBean.getListInfo().getDownloadUrlMd5());
            // startMode 1 or secondPlay 1 marks the app as a mod. Sign "1" and modName "mod" are
            // what download() and installApk() test when choosing the sandbox paths.
            if (mDownLoadBean.startMode == 1 || mDownLoadBean.secondPlay == 1) {
                gameInfo.setSign("1");
                gameInfo.setModName("mod");
            } else {
                gameInfo.setSign("0");
                gameInfo.setModName("");
            }
            gameInfo.setVersioncode(versionCode);
            gameInfo.setAppMd5(mDownLoadBean.getListInfo().getSignature());
            gameInfo.setVersion(mDownLoadBean.getListInfo().getVersion());
            gameInfo.setGameSize(mDownLoadBean.getListInfo().getSize());
            gameInfo.setCategoryId(mDownLoadBean.getCategoryId());
            gameInfo.setSecondPlay(mDownLoadBean.getSecondPlay());
            gameInfo.setFrameworkSign(mDownLoadBean.getFrameworkSign());
        }

        return gameInfo;
    }


    /**
     * Follows the same cache-first rule as initAppInfoCommon, but reads the bean's top-level
     * fields and has no null guard. It also stores the bean id as historyId, which the jump-link
     * startDownload prefers. It sets no MD5, signature, category or framework fields.
     */
    public static GameDownloadInfo initAppInfoHistorical(DownloadBean appListBean) {

        String version = appListBean.getVersionCode();
        int versionCode = 0;
        if (version != null) {
            versionCode = DownloadUtils.getStringToInt(appListBean.getVersionCode(), 0);
        }
        GameDownloadInfo gameDownloadInfo = null;
        if (GameDownloadCache.isContainId(appListBean.getAppId())) {
            gameDownloadInfo = GameDownloadCache.getAppInfoById(appListBean.getAppId());
        }else{

            gameDownloadInfo = new GameDownloadInfo();
            gameDownloadInfo.setDownloadUrl(appListBean.getDownloadUrl());
            gameDownloadInfo.setAppName(appListBean.getAppName());
            gameDownloadInfo.setApkSavedPath(FileUtils.SAVED_PATH + getSaveApkName(appListBean.getAppName(), appListBean.getAppId()) + ".apk");
            gameDownloadInfo.setIcon(appListBean.getIcon());
            gameDownloadInfo.setAppId(appListBean.getAppId());
            gameDownloadInfo.setHistoryId(appListBean.getId());
            gameDownloadInfo.setAppPackageName(appListBean.getPackageName());
            if (appListBean.startMode == 1 || appListBean.secondPlay == 1) {
                gameDownloadInfo.setSign("1");
                gameDownloadInfo.setModName("mod");
            } else {
                gameDownloadInfo.setSign("0");
                gameDownloadInfo.setModName("");
            }
            gameDownloadInfo.setVersioncode(versionCode);
            gameDownloadInfo.setVersion(appListBean.getVersion());
            gameDownloadInfo.setSecondPlay(appListBean.getSecondPlay());
            gameDownloadInfo.setGameSize(appListBean.getSize());
        }

        return gameDownloadInfo;
    }

    /**
     * 沙盒里的未下载完的应用：打开下载、安装并启动的页面
     */
    public static void startInstall(GameDownloadInfo info) {
        // Uses the top activity when ActivityStack has one, and the application context otherwise.
        Context context = ActivityStack.INSTANCE.getActivity();
        AppInstallChecker.INSTANCE.downloadInstallStartSandbox(context != null ? context : BaseApplication.baseApplication, info, false);
    }
}
