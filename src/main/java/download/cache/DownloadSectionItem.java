/*
 * A row's kind is fixed at construction, and isHeader reports it to the sectioned adapter base
 * class.
 */
package download.cache;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.torvenix.downframework.data.entity.GameDownloadInfo;

/**
 * 下载管理列表的一行：分组标题或一个下载任务
 */
public class DownloadSectionItem extends JSectionEntity {
    public GameDownloadInfo appInfo;
    public String header;
    private final boolean isHeader;

    public DownloadSectionItem(GameDownloadInfo appInfo) {
        this.appInfo = appInfo;
        this.isHeader = false;
    }

    /**
     * Leaves appInfo null, so header rows, and any row built with false here, carry no download
     * info.
     */
    public DownloadSectionItem(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }
}
