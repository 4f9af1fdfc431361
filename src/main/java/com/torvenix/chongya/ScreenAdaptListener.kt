/*
 * Feeds AndroidAutoSize the screen size before each adaptation. For activities that request
 * landscape orientation, width and height are swapped so the portrait-designed layout is scaled
 * against the short side. Non-positive sizes are skipped, which leaves the previous configured
 * values unchanged.
 */
package com.torvenix.chongya

import android.app.Activity
import android.content.pm.ActivityInfo
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.utils.ScreenUtils

class ScreenAdaptListener :onAdaptListener {



    //覆写它的两个方法
    override fun onAdaptBefore(target: Any, activity: Activity) { //在 AndroidAutoSize 开始适配之前调用
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //竖屏状态下,屏幕的高大于宽,横屏状态下屏幕的宽大于高,为了适配为竖屏的UI,因此要手动对横屏状态的宽高进行反转
            // Example: a landscape size of [2400, 1080] sets screenWidth 1080 and screenHeight
            // 2400.
            if (ScreenUtils.getScreenSize(activity)[1] > 0) AutoSizeConfig.getInstance().screenWidth = ScreenUtils.getScreenSize(activity)[1]
            if (ScreenUtils.getScreenSize(activity)[0] > 0) AutoSizeConfig.getInstance().screenHeight = ScreenUtils.getScreenSize(activity)[0]
        } else {
            if (ScreenUtils.getScreenSize(activity)[0] > 0) AutoSizeConfig.getInstance().screenWidth = ScreenUtils.getScreenSize(activity)[0]
            if (ScreenUtils.getScreenSize(activity)[1] > 0) AutoSizeConfig.getInstance().screenHeight = ScreenUtils.getScreenSize(activity)[1]
        }
    }

    override fun onAdaptAfter(target: Any, activity: Activity) { //在 AndroidAutoSize 适配结束之后调用
    }
}
