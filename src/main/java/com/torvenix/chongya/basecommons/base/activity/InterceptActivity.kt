/*
 * Shows the activity_intercept layout as a screen of its own, and makes Back finish every activity
 * in this task instead of only this one.
 */
package com.torvenix.chongya.basecommons.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torvenix.chongya.basecommons.R

/**
 * 服务拦截页：提示当前地区不可用，返回即退出应用
 */
class InterceptActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intercept)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishAffinity()
    }
}
