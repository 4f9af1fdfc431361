/*
 * Event wrapper with an untyped payload, so receivers must cast object themselves.
 */
package download.event;

/**
 * 下载状态通知，object 为 GameDownloadInfo
 */
public class DownloadStatusEvent {
    public Object object;

    public DownloadStatusEvent(Object object) {
        this.object = object;
    }
}
