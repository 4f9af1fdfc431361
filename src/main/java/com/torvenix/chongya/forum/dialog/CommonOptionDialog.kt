package com.torvenix.chongya.forum.dialog

import android.app.Dialog
import android.content.Context
import com.torvenix.chongya.basecommons.R

/**
 * 选项弹窗基类，内容由子类设置
 */
open class CommonOptionDialog(context: Context?) : Dialog(requireNotNull(context), R.style.dialog_custom)
