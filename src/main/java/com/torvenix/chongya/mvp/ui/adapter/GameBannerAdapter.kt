/*
 * Feeds a list of AppInfoEntity into a banner, one page per app, and draws each app's icon as a
 * large image. onCreateHolder inflates item_game_banner and wraps it in ImageHolder. onBindView
 * then loads the current entity's icon into that holder's image view.
 */
package com.torvenix.chongya.mvp.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.ImageDisplay
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class GameBannerAdapter(mData: List<AppInfoEntity>?) : BannerAdapter<AppInfoEntity, GameBannerAdapter.ImageHolder>(mData) {

    @SuppressLint("CheckResult")
    override fun onBindView(holder: ImageHolder, data: AppInfoEntity, position: Int, size: Int) {
        ImageDisplay.displayBigImage(holder.itemView.context, data.icon, holder.imageView)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(BannerUtils.getView(parent, R.layout.item_game_banner))
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once when the holder is created, so each bind reuses the reference instead of
         * searching the view again.
         */
        val imageView: AppCompatImageView = view.findViewById(R.id.img_banner)
    }
}
