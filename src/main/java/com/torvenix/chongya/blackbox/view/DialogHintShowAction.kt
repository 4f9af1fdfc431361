/*
 * Handles a choice from a hint dialog about one app in the home list, keyed by the first argument,
 * and ignores the second. COMMON_ONE marks the item as deleting, refreshes its row and removes it
 * from the fragment. COMMON_TWO creates a desktop shortcut, downloading the icon on a background
 * thread when an icon URL exists and otherwise using the local Drawable. Any other value does
 * nothing.
 */
package com.torvenix.chongya.blackbox.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.torvenix.chongya.basecommons.utils.ModShortcutUtils
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.solrotro.virtualbox_core.bean.PackageAppData
import constants.AppConstants
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class DialogHintShowAction(private val packageAppData: PackageAppData, private val fragment: BlackboxHomeFragment, private val position: Int, private val context: Context): (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {
        when (p1) {
            AppConstants.COMMON_ONE -> {
                packageAppData.apply {
                    // The flag is set before the row refresh so the rebind sees delLoaing as true.
                    delLoaing = true
                }
                fragment.mModAdapter?.notifyItemChanged(position)
                fragment.removeItem(packageAppData)
            }
            AppConstants.COMMON_TWO -> {
                val icon: Drawable? = packageAppData.icon
                val appName: String? = packageAppData.name
                val packageName = packageAppData.packageName
                if (packageAppData.iconHttp != null) {
                    // The network work runs on a new thread, not on the caller's. Any exception is
                    // printed and the connection is disconnected in finally, so a failed download
                    // makes no shortcut.
                    Thread {
                        var http: HttpURLConnection? = null
                        try {
                            val iconUrl: URL? = URL(packageAppData.iconHttp)
                            http = iconUrl?.openConnection() as HttpURLConnection
                            http.doInput = true
                            http.connect()      /**核心代码-开启一个流 */
                            val `in`: InputStream? = http.inputStream
                            // use closes the stream once decoding finishes.
                            val bitmap: Bitmap? = `in`.use { BitmapFactory.decodeStream(it) }
                            ModShortcutUtils.modGameBitmapCreateShortcut(context, bitmap, appName, packageName, (packageAppData.isRemotApk), null)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            http?.disconnect()
                        }
                    }.start()
                } else if (icon == null || packageName == null) {
                    ToastUtils.show("Abnormal Status, Can not be added to the desktop.")
                } else {
                    ModShortcutUtils.modGameCreateShortcut(context, icon, appName, packageName, (packageAppData.isRemotApk), null)
                }
            }
        }
    }
}
