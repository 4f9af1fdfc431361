/*
 * Sends the user into the QQ client for a chat or a group join by starting activities with URI
 * intents. Both entry points first scan the installed packages for the QQ package name, and they
 * show a toast and stop when it is absent.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 类的介绍: 添加qq好友、加qq群
 */
object QqUtils {
    /**
     * 添加qq好友
     */
    @JvmStatic
    fun addQQFriend(context: Context, qqNum: String) {
        if (!isQQClientAvailable(context)) {
            ToastUtils.show(context, "您还未安装QQ，无法跳转")
            return
        }
        // This one number opens a fixed web address instead of the chat scheme.
        if (qqNum == "800000000") {
            val url = "http://q.url.cn/AAAAAA?_type=wpa&qidian=true"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            return
        }
        try {
            // The number is appended to the chat URI as given, without encoding. If starting the
            // activity throws, the exception is only printed.
            val url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 判断qq是否可用
     */
    fun isQQClientAvailable(context: Context): Boolean {
        val packageManager = context.packageManager
        val pinfo = packageManager.getInstalledPackages(0)
        // Scans every installed package and returns true at the first exact package-name match.
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName
            if ("com.tencent.mobileqq" == pn) {
                return true
            }
        }
        return false
    }

    /**
     * 加群
     */
    fun joinQQGroup(context: Context, key: String) {
        if (!isQQClientAvailable(context)) {
            ToastUtils.show(context, "您还未安装QQ，无法跳转")
            return
        }
        // key goes after an already percent-encoded query and is not encoded itself.
        val uri =
            Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        val intent = Intent()
        intent.data = uri
        // The intent has data but no action; a failure to start is only printed.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
