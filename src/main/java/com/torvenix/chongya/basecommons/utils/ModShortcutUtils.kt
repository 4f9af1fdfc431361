/*
 * Pins a home-screen shortcut that launches a sandboxed game by its package name. The drawable
 * variant converts the icon and delegates to the bitmap variant, which builds the launch intent,
 * picks a label and icon, and asks the launcher to pin the shortcut. The optional callback is
 * handed to requestPinShortcut.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.torvenix.chongya.R

/**
 * 沙盒游戏的桌面快捷方式：点击后经 SandboxExternalAdvActivity 直接启动游戏
 */
object ModShortcutUtils {

    private const val SHORTCUT_ACTIVITY = "com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity"

    @JvmStatic
    fun modGameCreateShortcut(
        context: Context,
        icon: Drawable,
        appName: String?,
        packageName: String,
        is64Apk: Boolean,
        callback: IntentSender?
    ) {
        modGameBitmapCreateShortcut(context, BitmapUtils.drawableToBitmap(icon), appName, packageName, is64Apk, callback)
    }

    @JvmStatic
    fun modGameBitmapCreateShortcut(
        context: Context,
        bitmap: Bitmap?,
        appName: String?,
        packageName: String,
        is64Apk: Boolean,
        callback: IntentSender?
    ) {
        // Launchers without pin support show a toast and no shortcut is created.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            ToastUtils.show("Desktop shortcuts are not supported.")
            return
        }
        // A null or empty app name falls back to the package name, for both the label and the
        // gameName extra.
        val label = if (appName.isNullOrEmpty()) packageName else appName
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setClassName(context, SHORTCUT_ACTIVITY)
            // CLEAR_TASK together with NEW_TASK starts the target in a fresh task and drops any
            // screens already in it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("modshortcut", true)
            putExtra("is64Apk", is64Apk)
            putExtra("packageName", packageName)
            putExtra("gameName", label)
        }
        // The id comes from the package, so each game maps to one fixed id, for example
        // mod_com.example.game.
        val builder = ShortcutInfoCompat.Builder(context, "mod_$packageName")
            .setShortLabel(label)
            .setIntent(intent)
        // A null bitmap falls back to the ic_occupy drawable.
        val iconBitmap = bitmap
            ?: BitmapUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_occupy))
        builder.setIcon(IconCompat.createWithBitmap(iconBitmap))
        ShortcutManagerCompat.requestPinShortcut(context, builder.build(), callback)
    }
}
