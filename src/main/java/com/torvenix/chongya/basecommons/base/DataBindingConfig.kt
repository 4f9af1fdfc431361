package com.torvenix.chongya.basecommons.base

import androidx.lifecycle.ViewModel

/**
 * 布局与绑定到其 viewModel 变量上的 ViewModel
 */
class DataBindingConfig(val layout: Int, val stateViewModel: ViewModel?)
