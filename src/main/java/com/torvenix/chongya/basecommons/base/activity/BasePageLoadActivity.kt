package com.torvenix.chongya.basecommons.base.activity

import androidx.databinding.ViewDataBinding

/**
 * 分页列表页基类：Y 为列表项类型
 */
abstract class BasePageLoadActivity<Y, T : ViewDataBinding> : BmBaseActivity<T>()
