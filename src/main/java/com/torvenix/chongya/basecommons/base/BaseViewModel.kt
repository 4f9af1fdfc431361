/*
 * launchOnUI runs a block in viewModelScope and hands any exception to handlerError, which logs it
 * and shows a toast; subclasses can override either handler.
 */
package com.torvenix.chongya.basecommons.base

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.utils.ToastUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                handlerError(e)
            }
        }
    }

    /**
     * 记录错误并提示
     */
    open fun handlerError(e: Throwable) {
        handlerErrorNoMsg(e)
        ToastUtils.show(e.message)
    }

    /**
     * 只记录错误，不提示
     */
    open fun handlerErrorNoMsg(e: Throwable) {
        Log.w(javaClass.simpleName, "request failed", e)
    }
}
