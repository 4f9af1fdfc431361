/*
 * Hides the layout's loading container and, when started with the "modshortcut" extra set,
 * launches a game from a shortcut and then closes. The launch reads the 64-bit flag, package and
 * game name from the intent, records an event, and for 64-bit packages first kills the package and
 * the 32-bit process before calling gameStart. Without the shortcut extra, nothing is launched and
 * the activity stays open.
 */
package com.torvenix.chongya.sandbox.ui.activity

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.torvenix.chongya.basecommons.utils.EventTracker
import com.torvenix.chongya.blackbox.utils.FloatCommonStart
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.sandbox.R

class SandboxExternalAdvActivity : BamenActivity() {
    override fun getClassName(): String {
        return "MOD开屏广告"
    }

    var container:RelativeLayout? = null

    override fun initView() {
        container = findViewById<RelativeLayout>(R.id.anim_loading)
        // The container is hidden whether or not a shortcut launch follows.
        container?.visibility = View.GONE

        val modShortCut = intent.getBooleanExtra("modshortcut",false)
        Log.w("modshortcut", "modshortcut = $modShortCut")
        if (modShortCut) {
            val is64bit = intent.getBooleanExtra("is64Apk", false)
            val packageName = intent.getStringExtra("packageName")
            val gameName = intent.getStringExtra("gameName")
            Log.w("modshortcut", "modshortcut = $is64bit ,$packageName ,$gameName")
            EventTracker.onEvent(this, "快捷方式启动游戏", gameName)
            // A null package name skips the kill and launch, but the activity still finishes
            // below.
            if(packageName != null){
                if (is64bit) {
                    ModAloneUtils.getInstance().killPkg(packageName, true)
                    ModAloneUtils.getInstance().kill32Process()
                }
                // The boolean arguments are positional and fixed; only the last one varies, taking
                // is64bit.
                FloatCommonStart.getInstance()
                    .gameStart(
                        this,
                        "0",
                        packageName,
                        gameName,
                        true,
                        true,
                        false,
                        true,
                        true,
                        is64bit
                    )
            }
            // Finishing right after the launch call keeps this screen out of the back stack.
            finish()

        }
    }

    override fun layoutId(): Int {
        return R.layout.virtual_adv_activity
    }
}
