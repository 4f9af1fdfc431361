/*
 * Plain event holder whose payload is typed Object and must be cast on receipt.
 */
package event;

/**
 * 下载状态变化，object 为 GameDownloadInfo
 */
public class AppInstallCompletedEvent {
    public Object object;

    public AppInstallCompletedEvent(Object object) {
        this.object = object;
    }
}
