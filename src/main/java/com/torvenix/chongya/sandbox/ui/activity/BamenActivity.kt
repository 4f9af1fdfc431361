/*
 * Subclasses never call setContentView themselves; onCreate does it first, so any view lookup
 * inside initView finds the inflated layout.
 */
package com.torvenix.chongya.sandbox.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * 不用数据绑定的页面基类：setContentView(layoutId()) 后调 initView
 */
abstract class BamenActivity : AppCompatActivity() {
    abstract fun layoutId(): Int

    abstract fun initView()

    /**
     * Resolves to the concrete subclass at runtime.
     */
    open fun getClassName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initView()
    }
}
