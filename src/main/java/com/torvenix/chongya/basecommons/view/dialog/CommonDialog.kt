package com.torvenix.chongya.basecommons.view.dialog

import android.app.Dialog
import android.content.Context
import com.torvenix.chongya.basecommons.R

/**
 * 通用弹窗基类
 */
open class CommonDialog(context: Context, themeResId: Int = R.style.dialog_custom) : Dialog(context, themeResId)
