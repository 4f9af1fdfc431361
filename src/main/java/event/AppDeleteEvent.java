/*
 * object is a public non-final field, so any holder can replace the payload.
 */
package event;

/**
 * 下载任务已删除，object 为 GameDownloadInfo
 */
public class AppDeleteEvent {
    public Object object;

    public AppDeleteEvent(Object object) {
        this.object = object;
    }
}
