/*
 * Shows an empty full-screen FrameLayout. When an already running instance receives a new intent,
 * it closes itself if that intent is non-null. onCreate does not inspect the launching intent.
 */
package com.torvenix.chongya.basecommons.ui

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

class SchemeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT // 充满屏幕
            )
        }
        setContentView(contentView)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        parseShortcutScheme(intent)
    }

    /**
     * 解析桌面快捷方式 SCHEME 协议
     */
    private fun parseShortcutScheme(intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }
        // Finishing is the only action taken; no intent data is read.
        finish()
        return true
    }
}
