/*
 * Single-method callback that receives the GameDownloadInfo whose status changed.
 */
package download.callback;

import com.torvenix.downframework.data.entity.GameDownloadInfo;

/**
 * 下载状态变化时刷新按钮等界面
 */
public interface StatusUpdateCallback {
    void updateStatus(GameDownloadInfo info);
}
