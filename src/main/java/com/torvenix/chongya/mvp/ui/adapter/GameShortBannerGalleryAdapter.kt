/*
 * Feeds screenshots to a Banner. Each page gets a GameBannerAdapter.ImageHolder inflated from
 * item_game_banner, and the screenshot url is loaded into it as a large image.
 */
package com.torvenix.chongya.mvp.ui.adapter

import android.view.ViewGroup
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppScreenshotsEntity
import com.torvenix.chongya.basecommons.utils.ImageDisplay
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

/**
 * Screenshot gallery of one game card, one screenshot a page.
 */
class GameShortBannerGalleryAdapter(mData: List<AppScreenshotsEntity>?) :
    BannerAdapter<AppScreenshotsEntity, GameBannerAdapter.ImageHolder>(mData) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): GameBannerAdapter.ImageHolder {
        return GameBannerAdapter.ImageHolder(BannerUtils.getView(parent, R.layout.item_game_banner))
    }

    override fun onBindView(holder: GameBannerAdapter.ImageHolder, data: AppScreenshotsEntity, position: Int, size: Int) {
        // The context is taken from the holder's own view on each bind.
        ImageDisplay.displayBigImage(holder.itemView.context, data.url, holder.imageView)
    }
}
