/*
 * Progress callbacks for one download, running from start through loading and progress to
 * completion.
 */
package listener;

/**
 * 下载进度监听
 */
public interface DownloadListener {
    void onStart();

    void loading(int total);

    void downProgress(int progress);

    void downloadComplete();
}
