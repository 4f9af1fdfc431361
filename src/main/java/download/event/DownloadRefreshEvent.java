package download.event;

/**
 * 刷新下载数量
 */
public class DownloadRefreshEvent {
}
