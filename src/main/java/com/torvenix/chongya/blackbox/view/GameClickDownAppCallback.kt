/*
 * Receives whether downloading is allowed for the given game. True starts downloading localInfo
 * through DownloadLauncher with null extra arguments, and false shows a toast instead.
 */
package com.torvenix.chongya.blackbox.view

import android.content.Context
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.downframework.data.entity.GameDownloadInfo
import app.install.DownloadLauncher

class GameClickDownAppCallback(private val context: Context, private val localInfo: GameDownloadInfo): (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            DownloadLauncher.startDownload(context, localInfo, null, null)
        } else {
            ToastUtils.show("Download is not supported")
        }
    }
}
