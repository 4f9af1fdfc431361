/*
 * DOWNLOAD_PATH is computed once, when DownloadPaths is first loaded, from the external storage
 * root.
 */
package download.config;

import android.os.Environment;

/**
 * 下载相关配置
 */
public class DownloadConfig {
    public static class DownloadPaths {
        /** 下载的 apk 存放目录 */
        public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bmsq/download/apk";
    }
}
