/*
 * Carries its payload as Object, so receivers cast it before use.
 */
package download.event;

/**
 * 安装 apk，object 为 GameDownloadInfo
 */
public class InstallApkEvent {
    public Object object;

    public InstallApkEvent(Object object) {
        this.object = object;
    }
}
