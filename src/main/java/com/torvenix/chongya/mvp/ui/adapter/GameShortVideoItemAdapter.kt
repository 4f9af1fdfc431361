/*
 * Binds each app entry into a card that shows one of four media layouts: a video thumbnail, a
 * strip of vertical screenshots, a screenshot banner, or no media at all. Each card also has a
 * download button. Full binding records each app id's adapter position in a concurrent map. The
 * public update methods use that map when download events arrive, refreshing either one row with a
 * GameDownloadInfo payload or the whole list. The payload convert overload then refreshes only the
 * button, leaving the media views untouched.
 */
package com.torvenix.chongya.mvp.ui.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.AppScreenshotsEntity
import com.torvenix.chongya.basecommons.permissions.StoragePermission
import com.torvenix.chongya.basecommons.utils.ApkDownLoadUtils
import com.torvenix.chongya.basecommons.utils.ImageDisplay
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.utils.getDp
import com.torvenix.chongya.basecommons.weight.BmDetailProgressNewButton
import com.torvenix.chongya.download.bean.DownloadBean
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.mediaplayer.dkplayer.widget.videocontroller.component.PrepareView
import com.youth.banner.Banner
import app.install.DownloadLauncher
import app.install.PackageUtils
import app.install.InstalledAppUtils
import app.sandbox.AppInstallChecker
import event.AppInstallCompletedEvent
import event.AppUninstalledEvent
import ad.AdInsertHelper
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

/**
 * Uses the single layout item_game_short_video_item for every row; LoadMoreModule adds the
 * library's load-more support to the list.
 */
class GameShortVideoItemAdapter :
    BaseQuickAdapter<AppInfoEntity, BaseViewHolder>(R.layout.item_game_short_video_item),
    LoadMoreModule {

    /**
     * Invoked from the button click only when the download state is -1 and the IP check passed,
     * just before the download is started.
     */
    var download: ((AppInfoEntity) -> Unit)? = null
    /**
     * Invoked by clicks on view_occupy, which is hidden in the vertical-screenshot layout.
     */
    var itemClick: ((AppInfoEntity) -> Unit)? = null
    var videoPlay: ((AppInfoEntity) -> Unit)? = null
    /**
     * Maps app id to adapter position. Entries are written only when a row is fully bound, so the
     * update methods ignore apps that no row has shown yet.
     */
    private val downloadMap = ConcurrentHashMap<Long, Int>()


    override fun convert(holder: BaseViewHolder, item: AppInfoEntity) {
        val itemPosition = getItemPosition(item)

        // Only the first card has the left margin; a recycled holder drops it again.
        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = if (itemPosition == 0) 16.getDp() else 0
        // Reassigning the same params object makes the view request a layout, so the margin change
        // takes effect on recycled holders.
        holder.itemView.layoutParams = holder.itemView.layoutParams

        if (itemPosition < data.size) {
            val item = data[itemPosition]
            // The header count is added so notifyItemChanged targets the adapter position, not the
            // data index: with one header, data index 2 is stored as 3.
            downloadMap[item.id.toLong()] = itemPosition + headerLayoutCount
        }

        ImageDisplay.displayRoundImage(context, item.icon, holder.getViewOrNull<AppCompatImageView>(R.id.item_icon), 10)

        holder.setText(R.id.item_name, item.name)
        holder.setText(R.id.item_size, "${item.androidPackage?.sizeStr}   v${item.androidPackage?.version}")
        // Shows only the first keyword; with no keywords the text becomes null.
        holder.setText(R.id.item_features, item.keywords?.firstOrNull()?.word)

        val viewOccupy = holder.getViewOrNull<View>(R.id.view_occupy)
        viewOccupy?.clickNoRepeat {
            itemClick?.invoke(item)
        }
        // A video takes priority over screenshots, and only the first video is used.
        val appVideo = item.appVideos?.firstOrNull()
        if (appVideo != null) {
            viewOccupy?.isVisible = true
            holder.setGone(R.id.item_banner, true)
            holder.setGone(R.id.item_image_layout, true)
            holder.setVisible(R.id.player_container, true)

            val prepareView = holder.getView<PrepareView>(R.id.prepare_view)
            val thumb = prepareView.findViewById<ImageView>(com.torvenix.mediaplayer.R.id.thumb)
            // When the thumbnail is empty, the video URL itself is handed to the image loader.
            if (!TextUtils.isEmpty(appVideo.thumbnail)) {
                ImageDisplay.displayBigImage(
                    holder.itemView.context,
                    appVideo.thumbnail,
                    thumb
                )
            } else {
                ImageDisplay.displayBigImage(holder.itemView.context, appVideo.url, thumb)
            }
        } else {
            if (!item.screenshots.isNullOrEmpty()) {
                // Only the first screenshot's attribute decides between the vertical strip and the
                // banner.
                if (item.screenshots?.first()?.attribute == "vertical") {
                    viewOccupy?.isVisible = false

                    holder.setGone(R.id.item_banner, true)
                    holder.setGone(R.id.player_container, true)
                    val itemImageLayout = holder.getViewOrNull<LinearLayoutCompat>(R.id.item_image_layout)
                    itemImageLayout?.isVisible = true
                    val childCount = itemImageLayout?.childCount ?: 0
                    // Only as many screenshots as there are image children are shown. Children
                    // beyond the screenshot count get the empty placeholder.
                    for (i in 0 until childCount) {
                        val layoutChild = itemImageLayout?.getChildAt(i) as? AppCompatImageView
                        if (i < (item.screenshots?.size ?: 0)) {
                            ImageDisplay.displayBigImage(context, item.screenshots?.get(i)?.url, layoutChild)
                        } else {
                            // Loading null clears any image a recycled child still shows from an
                            // earlier item.
                            ImageDisplay.displayBigImage(context, null, layoutChild)
                        }
                    }
                } else {
                    holder.setGone(R.id.player_container, true)
                    holder.setGone(R.id.item_image_layout, true)
                    viewOccupy?.isVisible = true
                    val itemBanner = holder.getViewOrNull<Banner<AppScreenshotsEntity, GameShortBannerGalleryAdapter>>(R.id.item_banner)
                    if (itemBanner != null) {
                        itemBanner.isVisible = true
                        // A new banner adapter is built on every full bind, replacing the recycled
                        // one's screenshots.
                        itemBanner.setAdapter(GameShortBannerGalleryAdapter(item.screenshots))
                    }
                }

            } else {
                // Neither video nor screenshots: no media view is shown.
                holder.setGone(R.id.player_container, true)
                holder.setGone(R.id.item_banner, true)
                holder.setGone(R.id.item_image_layout, true)
                viewOccupy?.isVisible = true
            }
        }
        // The download info is rebuilt from the entity on every full bind, so the button reflects
        // current install state.
        val mDownload = getAppInfo(item)

        val btnAppDown = holder.getViewOrNull<BmDetailProgressNewButton>(R.id.btn_app_down)
        btnAppDown?.updateStatus(mDownload)
        btnAppDown?.updateProgress(mDownload.progress)
        btnAppDown?.clickNoRepeat {
            StoragePermission.getDenied(context, {
                // Refreshes install state before appStatus is checked below.
                InstalledAppUtils.installUpdate(
                    context,
                    mDownload,
                    AppInstallChecker.isAppInstalled(mDownload.appPackageName)
                )

                // When appStatus is 2 but neither the sandbox checker nor the package manager
                // finds the app, the status is reset to 0. A sticky uninstall event is posted and
                // the click ends there.
                if (mDownload.appStatus == 2) {
                    val isAppInstalled = AppInstallChecker.isAppInstalled(mDownload.appPackageName)
                    val packageInstalled = PackageUtils.isInstalled(
                        context,
                        mDownload.appPackageName
                    )
                    if (!packageInstalled && !isAppInstalled) {
                        ToastUtils.show(
                            context, "Found that you have uninstalled the app, please reinstall"
                        )
                        mDownload.appStatus = 0
                        EventBus.getDefault().postSticky(AppUninstalledEvent(mDownload))
                        return@getDenied
                    }
                }


                // The callback's flag decides whether the download may go ahead; when it is false,
                // only a toast is shown.
                ApkDownLoadUtils.ipIntercept(context, mDownload) {
                    if (it) {
                        // The interstitial is shown only for a fresh download: sign not "1", state
                        // -1 and appStatus 0. When it closes, a sticky install-completed event is
                        // posted if the state has reached 5 while appStatus is still 0.
                        if (mDownload.sign != "1" && mDownload.state == -1 && mDownload.appStatus == 0) {
                            AdInsertHelper.showInsert {
                                if (mDownload.state == 5 && mDownload.appStatus == 0) {
                                    EventBus.getDefault().postSticky(AppInstallCompletedEvent(mDownload))
                                }
                            }
                        }
                        if (mDownload.state == -1) {
                            download?.invoke(item)
                        }
                        // Called whenever the IP check passes, whatever the state, so it also
                        // handles taps on downloads already in progress.
                        DownloadLauncher.startDownload(context, mDownload, btnAppDown, null)
                    } else {
                        ToastUtils.show("Download is not supported")
                    }
                }
            })
        }
    }

    /**
     * Without an androidPackage the result is an empty GameDownloadInfo. Otherwise a DownloadBean
     * is filled from the entity, converted by initAppInfoCommon, and its install state is updated
     * using the sandbox check on the package name.
     */
    private fun getAppInfo(appInfo: AppInfoEntity): GameDownloadInfo {
        val androidPackage = appInfo.androidPackage
        return if (androidPackage != null) {
            val downloadBean = DownloadBean().apply {
                listInfo = androidPackage
                appName = appInfo.name
                icon = appInfo.icon
                categoryId = appInfo.categoryId
                startMode = appInfo.startMode
                secondPlay = appInfo.supportSecondPlay
                frameworkSign = appInfo.frameworkSign
            }
            val mDownload = DownloadLauncher.initAppInfoCommon(downloadBean)
            InstalledAppUtils.installUpdate(
                context,
                mDownload,
                AppInstallChecker.isAppInstalled(androidPackage.packageName)
            )
            mDownload
        } else {
            GameDownloadInfo()
        }

    }

    /**
     * Null info and app ids absent from the map are ignored. State -1 or appStatus 2 triggers a
     * full list refresh, which reruns full binding; any other state refreshes only that row with
     * the info as payload.
     */
    fun updateProgress(appInfo: GameDownloadInfo?) {
        if (appInfo != null) {
            if (downloadMap.containsKey(appInfo.appId)) {
                val position = downloadMap[appInfo.appId]
                if (appInfo.state == -1 || appInfo.appStatus == 2) {
                    this.notifyDataSetChanged()
                } else {
                    position?.let { notifyItemChanged(it, appInfo) }
                }
            }
        }

    }

    /**
     * A missing position falls back to -1 and is skipped, so only mapped rows receive the payload
     * refresh.
     */
    fun updateDownloadStatus(appInfo: GameDownloadInfo) {
        if (downloadMap.containsKey(appInfo.appId)) {
            val position = downloadMap[appInfo.appId] ?: -1
            if (position >= 0) {
                notifyItemChanged(position, appInfo)
            }
        }
    }

    /**
     * Same lookup and payload refresh as updateDownloadStatus.
     */
    fun updateStatus(appInfo: GameDownloadInfo) {
        if (downloadMap.containsKey(appInfo.appId)) {
            val position = downloadMap[appInfo.appId] ?: -1
            if (position >= 0) {
                notifyItemChanged(position, appInfo)
            }
        }

    }
    /**
     * Refreshes the mapped row with the info as payload, so the button can show its status after a
     * failure.
     */
    fun showException(appInfo: GameDownloadInfo?) {
        if (appInfo != null) {
            if (downloadMap.containsKey(appInfo.appId)) {
                val position = downloadMap[appInfo.appId]
                if (position != null) {
                    this.notifyItemChanged(position,appInfo)
                }
            }
        }
    }

    /**
     * Only the first payload is inspected; any other payload type leaves the row as the base call
     * handled it.
     */
    override fun convert(holder: BaseViewHolder, item: AppInfoEntity, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (payloads.isNotEmpty() && payloads[0] is GameDownloadInfo) {
            val appInfo = payloads[0] as GameDownloadInfo
            val btnAppDown = holder.getViewOrNull<BmDetailProgressNewButton>(R.id.btn_app_down)
            // Progress is applied before status here, the reverse of the full bind.
            btnAppDown?.updateProgress(appInfo.progress)
            btnAppDown?.updateStatus(appInfo)
        }
    }
}
