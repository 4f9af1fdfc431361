/*
 * Wraps one untyped payload in a public field for event delivery.
 */
package event;

/**
 * 下载异常或应用被卸载，object 为 GameDownloadInfo
 */
public class AppUninstalledEvent {
    public Object object;

    public AppUninstalledEvent(Object object) {
        this.object = object;
    }
}
