/*
 * Turns a download record's state and appStatus codes into UI decisions, and sets a red dot from
 * the shared download cache. The predicates only read their arguments; initDownStatus reads
 * GameDownloadCache and stops at the first pending record.
 */
package app.install;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvenix.downframework.data.entity.GameDownloadInfo;

import java.util.Map;

import download.cache.GameDownloadCache;

/**
 * 下载状态判断。state：-1 新任务，0 等待，1 开始，2 下载中，3 失败，4 暂停，5 已下载，7 更新，8 文件丢失；
 * appStatus：0 未安装，1 安装中，2 已安装，3 有更新
 */
public class DownloadStatus {

    /** 已下载，待安装 */
    public static boolean isDownloaded(int state, int appStatus) {
        // Holds only for state 5 with appStatus 0 or 1; for example, (5,0) is true, while (5,2)
        // and (5,3) are false.
        return state == 5 && appStatus != 2 && appStatus != 3;
    }

    /** 更新包已下载 */
    public static boolean isUpdateDownloaded(int state, int appStatus) {
        return state == 5 && appStatus == 3;
    }

    /** 已安装，可启动 */
    public static boolean isStartable(int state, int appStatus) {
        // state is ignored; only appStatus 2 counts.
        return appStatus == 2;
    }

    /** 下载进行中或暂停、失败，显示进度条 */
    public static boolean showDownLoadBar(int state, int appStatus) {
        // Covers states 0 to 4 only, so a new task (-1) or state 5 and above shows no bar, and
        // neither does an installed app.
        return appStatus != 2 && state >= 0 && state <= 4;
    }

    /**
     * 下载管理入口的红点：有进行中或待安装的任务时显示。context、numView 不用（调用方都传 null）
     */
    public static void initDownStatus(Context context, TextView numView, View redDot) {
        if (redDot == null) {
            return;
        }
        boolean pending = false;
        Map<Long, GameDownloadInfo> cache = GameDownloadCache.getCache();
        // A null cache leaves pending false, so the dot is hidden.
        if (cache != null) {
            for (GameDownloadInfo info : cache.values()) {
                if (isDownloaded(info.getState(), info.getAppStatus())
                        || showDownLoadBar(info.getState(), info.getAppStatus())) {
                    pending = true;
                    break;
                }
            }
        }
        redDot.setVisibility(pending ? View.VISIBLE : View.GONE);
    }
}
